package ga.strikepractice.matchrecorder.config

import ga.strikepractice.StrikePractice
import org.bukkit.configuration.file.YamlConfiguration
import java.io.File

/**
 * YAML configuration backed by one replay file, loaded at construction.
 */
class ReplayFileConfig(plugin: StrikePractice, private val file: File) : ReplayConfig {
    private var yamlConfig = YamlConfiguration.loadConfiguration(file)

    override fun getConfig() = yamlConfig

    override fun save() = yamlConfig.save(file)

    override fun reload() {
        // Re-reads the file, replacing any in-memory changes that have not been saved.
        yamlConfig = YamlConfiguration.loadConfiguration(file)
    }
}
