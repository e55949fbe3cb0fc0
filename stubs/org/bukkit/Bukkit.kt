// Stand-in for the Bukkit API's server access (no registry serves it): the members the plug-in and
// the host call. It runs no vanilla command: dispatchCommand writes the command line to the log.
package org.bukkit

import org.bukkit.entity.Player
import java.util.UUID
import java.util.concurrent.Executors
import java.util.logging.Logger

object Bukkit {
    /** The online players, put on and taken off by the host and tests. */
    val players = HashMap<UUID, Player>()

    fun getLogger(): Logger = Logger.getLogger("Minecraft")

    fun getPlayer(uuid: UUID): Player? = players[uuid]

    fun getConsoleSender() = "CONSOLE"

    fun dispatchCommand(sender: String, commandLine: String) = getLogger().info("$sender issued server command: /$commandLine")

    fun getScheduler() = BukkitScheduler
}

/** Runs tasks on the one main thread, or on other threads. */
object BukkitScheduler {
    val main = Executors.newSingleThreadExecutor { Thread(it, "Server thread") }
    val async = Executors.newCachedThreadPool()

    fun runTask(plugin: Any, task: Runnable) = main.execute(task)

    fun runTaskAsynchronously(plugin: Any, task: Runnable) = async.execute(task)
}

class Location
