package ga.strikepractice

import org.bukkit.configuration.file.YamlConfiguration
import java.sql.Connection
import java.sql.DriverManager

/**
 * The MariaDB/MySQL connection of config.yml. Opening it creates the replays table if it is
 * missing.
 */
class Database(config: YamlConfiguration) {
    val connection: Connection = DriverManager.getConnection(
        "jdbc:mariadb://${config.getString("database-host")}:${config.getString("database-port")}/${config.getString("database-name")}",
        config.getString("database-user"), config.getString("database-password")
    )

    init {
        connection.createStatement().use {
            it.execute("CREATE TABLE IF NOT EXISTS replays (replay_id VARCHAR(36) PRIMARY KEY, name VARCHAR(255), replay_data LONGTEXT)")
        }
    }
}
