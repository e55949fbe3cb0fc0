/*
 * Fallback NmsAdapter that works without version-specific server internals. It reports ping by
 * calling Player#getPing through reflection, or by parsing a configurable PlaceholderAPI
 * placeholder when that method is missing. It sends raw messages by dispatching a tellraw console
 * command. The remaining hooks do nothing or return null or 0. Both the ping method and the
 * placeholder are lazy, so the method lookup and its warning happen on the first getPing call, and
 * the placeholder's config value is read no earlier than that.
 */
package ga.strikepractice.nms

import ga.strikepractice.StrikePractice
import ga.strikepractice.placeholders.PlaceholderHook
import ga.strikepractice.utils.Debug
import ga.strikepractice.utils.Tasks
import ga.strikepractice.utils.adapter.ObjectAdapter
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import java.lang.reflect.Method

class CompatibilityModeNMS : NmsAdapter {
    /**
     * Any exception yields 0. This includes the reflective call failing and a result that cannot
     * be cast to Int.
     */
    override fun getPing(player: Player?): Int {
        return try {
            // falls back to the configured placeholder when Player#getPing is unavailable or returns null
            (pingMethod?.invoke(player)
                    ?: PlaceholderHook.getInstance().parsePlaceholder(player, pingPlaceholder)
                    ) as Int
        } catch (e: Exception) {
            if (Debug.isEnabled()) e.printStackTrace()
            0
        }
    }

    override fun getPingData(player: Player?): Any? = null

    override fun getProtocol(player: Player?): Int = 0

    override fun getLanguage(player: Player?): String? = null

    override fun sendRaw(p: Player, string: String) {
        // The message is sent only if Bukkit still finds the player online by UUID, and the
        // console command is dispatched inside Tasks.runSync.
        Bukkit.getPlayer(p.uniqueId)?.let {
            Tasks.runSync { sendTellraw(p, string) }
        }
    }

    override fun onSpawn(player: Player?, location: Location?) {}

    override fun onMove(player: Player?, x: Double, y: Double, z: Double) {}

    override fun onLocation(player: Player?, location: Location?) {}

    override fun onKnockback(entity: Entity?, x: Float, z: Float) {}

    override fun setBlockStage(block: Block?, stage: Int) {}

    override fun resetCooldown(player: Player?) {}

    override fun asAdapter(o: Any?): ObjectAdapter? = null

    /**
     * A missing config value falls back to %player_ping%.
     */
    private val pingPlaceholder: String by lazy {
        StrikePractice.getInstance().config.getString("ping-fallback-placeholder") ?: "%player_ping%"
    }

    /**
     * The lookup runs once. On failure it logs the warning and caches null, so later getPing calls
     * go straight to the placeholder. The warning reads pingPlaceholder, which initializes that
     * lazy value too.
     */
    private val pingMethod: Method? by lazy {
        try {
            Player::class.java.getMethod("getPing")
        } catch (e: Exception) {
            if (Debug.isEnabled()) e.printStackTrace()
            Bukkit.getLogger().warning("Could not use 'Player#getPing'. Defaulting to using configurable PlaceholderAPI placeholder '${pingPlaceholder}' (change with ping-fallback-placeholder in config.yml)")
            Bukkit.getLogger().info("MAKE SURE PlaceholderAPI and the placeholder exists (e.g /papi ecloud download Player)")
            null
        }
    }

    private fun sendTellraw(p: Player, string: String) {
        if (Debug.isEnabled()) Bukkit.getLogger().info("[SP DEBUG] Sending via tellraw console command (${p.name})")
        // The string is appended verbatim after the player name, so it must already be a valid
        // tellraw JSON component.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw ${p.name} $string")
    }
}
