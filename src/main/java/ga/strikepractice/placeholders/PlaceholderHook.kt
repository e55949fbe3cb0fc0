package ga.strikepractice.placeholders

import me.clip.placeholderapi.PlaceholderAPI
import org.bukkit.entity.Player

object PlaceholderHook {
    fun getInstance() = this

    // The placeholder's number for the player, or null where PlaceholderAPI gives no number.
    fun parsePlaceholder(player: Player?, placeholder: String): Int? = PlaceholderAPI.setPlaceholders(player, placeholder).toIntOrNull()
}
