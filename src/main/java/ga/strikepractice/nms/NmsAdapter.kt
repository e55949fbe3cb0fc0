/*
 * Server-version hooks for ping, protocol, language, raw messages, movement, knockback, block
 * stages and cooldowns. StrikePractice.onEnable installs a CompatibilityModeNMS, and callers reach
 * it through the plug-in's nms field.
 */
package ga.strikepractice.nms

import ga.strikepractice.utils.adapter.ObjectAdapter
import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.Player

/**
 * Server-version hooks.
 */
interface NmsAdapter {
    /**
     * The compatibility test expects the %player_ping% number here, or 0 when there is none.
     */
    fun getPing(player: Player?): Int

    fun getPingData(player: Player?): Any?

    fun getProtocol(player: Player?): Int

    fun getLanguage(player: Player?): String?

    fun sendRaw(p: Player, string: String)

    fun onSpawn(player: Player?, location: Location?)

    fun onMove(player: Player?, x: Double, y: Double, z: Double)

    fun onLocation(player: Player?, location: Location?)

    fun onKnockback(entity: Entity?, x: Float, z: Float)

    fun setBlockStage(block: Block?, stage: Int)

    fun resetCooldown(player: Player?)

    fun asAdapter(o: Any?): ObjectAdapter?
}
