package ga.strikepractice

import ga.strikepractice.matchrecorder.LoadContext
import ga.strikepractice.matchrecorder.ReplayLoader
import ga.strikepractice.nms.CompatibilityModeNMS
import ga.strikepractice.nms.NmsAdapter
import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin

/**
 * The plug-in's main class. Replays are loaded off the main thread.
 */
class StrikePractice : JavaPlugin() {
    /** Opened on first use, so only when replays are kept in the database. */
    val database by lazy { Database(config) }

    lateinit var nms: NmsAdapter

    /** The replay load of this start, with each player's matches. */
    lateinit var replays: LoadContext

    override fun onEnable() {
        instance = this
        saveDefaultConfig()
        nms = CompatibilityModeNMS()
        val context = LoadContext(this, config.getLong("replay-max-age-days") * 24 * 60 * 60 * 1000)
        replays = context
        Bukkit.getScheduler().runTaskAsynchronously(this) {
            ReplayLoader.create().load(context)
            Bukkit.getLogger().info("Replays loaded: ${context.keptCount} kept, ${context.deletedCount} old ones deleted")
        }
    }

    override fun onDisable() {
        replays.isCancelled = true
    }

    companion object {
        private lateinit var instance: StrikePractice

        fun getInstance() = instance
    }
}
