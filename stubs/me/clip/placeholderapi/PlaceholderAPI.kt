// Stand-in for PlaceholderAPI (no registry serves it). Expansions are the server owner's: the host
// or a test registers them.
package me.clip.placeholderapi

import org.bukkit.entity.Player

object PlaceholderAPI {
    /** Each expansion by identifier answers (player, params), or null. */
    val expansions = HashMap<String, (Player?, String) -> String?>()

    /** Replaces each %identifier_params% whose expansion answers, and leaves the rest as it is. */
    fun setPlaceholders(player: Player?, text: String) =
        Regex("%([^%_]+)_([^%]+)%").replace(text) { expansions[it.groupValues[1]]?.invoke(player, it.groupValues[2]) ?: it.value }
}
