/*
 * Backs a replay's YAML configuration with a single row of the replays table, keyed by the UUID.
 * The constructor loads the row at once, so getConfig can be used right after construction, and
 * reload reads the row again. save writes the id, name and serialized YAML back as an upsert.
 */
package ga.strikepractice.matchrecorder.config

import ga.strikepractice.StrikePractice
import org.bukkit.configuration.file.YamlConfiguration
import java.io.IOException
import java.io.StringReader
import java.util.UUID

class DatabaseReplayConfig(private val plugin: StrikePractice, private val name: String, private val uuid: UUID) : ReplayConfig {
    /**
     * Stays null until load has parsed something; getConfig throws if it is still null.
     */
    private var yamlConfig: YamlConfiguration? = null

    init {
        load()
    }

    private fun load() {
        try {
            var yaml: String = ""
            plugin.database.connection.prepareStatement("SELECT * FROM replays WHERE replay_id = ?").use { ps ->
                ps.setString(1, uuid.toString())
                val rs = ps.executeQuery()
                // If no row matches, yaml keeps its initial value.
                if (rs.next()) {
                    // Only the replay_data column of the matched row is used; the other selected
                    // columns are ignored.
                    yaml = rs.getString("replay_data")
                    rs.close()
                }
            }

            yamlConfig = YamlConfiguration.loadConfiguration(StringReader(yaml))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun getConfig(): YamlConfiguration {
        return yamlConfig!!
    }

    override fun save() {
        try {
            // The upsert uses MySQL syntax. A row with the same replay_id has its name and data
            // replaced rather than a second row being inserted, so parameters 4 and 5 repeat the
            // name and YAML for the update branch.
            plugin.database.connection.prepareStatement("INSERT INTO replays (replay_id, name, replay_data) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE name = ?, replay_data = ?").use { ps ->
                val yaml = yamlConfig!!.saveToString()
                ps.setString(1, uuid.toString())
                ps.setString(2, name)
                ps.setString(3, yaml)
                ps.setString(4, name)
                ps.setString(5, yaml)
                ps.executeUpdate()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun reload() {
        load()
    }
}
