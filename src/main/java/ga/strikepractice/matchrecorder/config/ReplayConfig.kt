/*
 * Access to one replay's YAML configuration, with saving and reloading.
 */
package ga.strikepractice.matchrecorder.config

import org.bukkit.configuration.file.YamlConfiguration

interface ReplayConfig {
    fun getConfig(): YamlConfiguration

    fun save()

    fun reload()
}
