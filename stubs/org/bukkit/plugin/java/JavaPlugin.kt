// Stand-in for the Bukkit API's JavaPlugin (no registry serves it). The host sets dataFolder.
package org.bukkit.plugin.java

import org.bukkit.configuration.file.YamlConfiguration
import java.io.File

abstract class JavaPlugin {
    var dataFolder = File("plugins")

    val config by lazy { YamlConfiguration.loadConfiguration(File(dataFolder, "config.yml")) }

    fun saveDefaultConfig() {
        val file = File(dataFolder, "config.yml")
        dataFolder.mkdirs()
        if (!file.exists()) javaClass.getResourceAsStream("/config.yml")!!.use { file.writeBytes(it.readBytes()) }
    }

    open fun onEnable() {}

    open fun onDisable() {}
}
