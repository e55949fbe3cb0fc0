// Stand-in for the server that loads the plug-in: arguments are the server folder and the names
// of players to put online. It enables the plug-in of plugin.yml on the main thread, lets its
// tasks finish, then disables it.
@file:JvmName("Server")

package host

import org.bukkit.Bukkit
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import java.util.concurrent.TimeUnit

fun main(args: Array<String>) {
    val description = YamlConfiguration.loadConfiguration(JavaPlugin::class.java.getResource("/plugin.yml")!!.openStream().reader())
    for (name in args.drop(1)) Player(name).let { Bukkit.players[it.uniqueId] = it }
    val plugin = Class.forName(description.getString("main")).getConstructor().newInstance() as JavaPlugin
    plugin.dataFolder = File(args[0], "plugins/" + description.getString("name"))
    val scheduler = Bukkit.getScheduler()
    scheduler.main.submit(plugin::onEnable).get()
    scheduler.async.shutdown()
    scheduler.async.awaitTermination(1, TimeUnit.MINUTES)
    scheduler.main.submit(plugin::onDisable).get()
    scheduler.main.shutdown()
}
