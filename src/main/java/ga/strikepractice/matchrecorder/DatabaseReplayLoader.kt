/*
 * Loads recorded matches from the replays table into the shared LoadContext and indexes each one
 * under every player it contains. It selects each row's id, reads the full row back through
 * DatabaseReplayConfig and takes its "match" entry. Rows whose entry is not a RecordedMatch, or
 * whose start time is older than context.maxAge, are deleted from the table. Rows are handled one
 * at a time on the calling thread, and a failure on one row is logged without stopping the loop.
 */
package ga.strikepractice.matchrecorder

import ga.strikepractice.matchrecorder.config.DatabaseReplayConfig
import ga.strikepractice.utils.Debug
import org.bukkit.Bukkit
import java.util.ArrayList
import java.util.UUID

class DatabaseReplayLoader : ReplayLoader {
    override fun load(context: LoadContext) {
        // Every replay's age is measured against this one instant: with loadStart 10000 and
        // started 4000, the age is 6000, so the row is deleted if maxAge is 5000.
        val loadStart = System.currentTimeMillis()

        context.plugin.database.connection.prepareStatement("SELECT replay_id, name FROM replays").use { statement ->
            val resultSet = statement.executeQuery()

            // Cancellation is checked on each pass, so the loop stops at the next row once
            // context.isCancelled is set.
            while (resultSet.next() && !context.isCancelled) {
                try {
                    if (Debug.isEnabled()) Bukkit.getLogger().info("[SP DEBUG] Loading replay " + resultSet.getString("name"))
                    val uuid: UUID = UUID.fromString(resultSet.getString("replay_id"))
                    val replay = DatabaseReplayConfig(context.plugin, "", uuid).getConfig()["match"]

                    // Invalid rows are deleted but not added to deletedCount, which only counts
                    // expired replays.
                    if (replay !is RecordedMatch) {
                        deleteReplay(context, uuid)
                        Bukkit.getLogger().info("Deleted an invalid replay file in replays database: " + resultSet.getString("name"))
                        continue
                    }

                    val age = loadStart - replay.started
                    if (age > context.maxAge) {
                        deleteReplay(context, uuid)
                        ++context.deletedCount
                        continue
                    }

                    ++context.keptCount
                    for (p in replay.players.keys) {
                        // The list is written back because getOrDefault hands out a new list that
                        // is not stored in the map on its own.
                        val matches = context.playerMatches.getOrDefault(p, ArrayList())
                        matches.add(replay)
                        context.playerMatches[p] = matches
                    }
                } catch (e: Exception) {
                    // A row that throws is left in the table, and the loop moves on to the next
                    // row.
                    e.printStackTrace()
                    Bukkit.getLogger().warning("The database replay recorded match could not be loaded: " + resultSet.getString("name"))
                }
            }
        }
    }

    private fun deleteReplay(context: LoadContext, uuid: UUID) {
        context.plugin.database.connection.prepareStatement("DELETE FROM replays WHERE replay_id = ?").use { statement ->
            statement.setString(1, uuid.toString())
            statement.executeUpdate()
        }
    }
}
