/*
 * Checks replay loading from both storages, and DatabaseReplayConfig's save and reload. Each test
 * builds a plug-in on a temporary data folder. The database tests reach the server named in the
 * config.yml that saveDefaultConfig copies there. saveAndLoad holds the shared scenario, and each
 * storage supplies its own ReplayConfig for each replay name.
 */
package ga.strikepractice.matchrecorder

import ga.strikepractice.StrikePractice
import ga.strikepractice.matchrecorder.config.DatabaseReplayConfig
import ga.strikepractice.matchrecorder.config.ReplayConfig
import ga.strikepractice.matchrecorder.config.ReplayFileConfig
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import java.util.UUID
import kotlin.io.path.createTempDirectory

class ReplayTest {
    // The start's own load is cancelled at once, so that each test runs its own.
    private val plugin = StrikePractice().apply { dataFolder = createTempDirectory().toFile(); onEnable(); onDisable() }
    private val steve = UUID.randomUUID()
    private val alex = UUID.randomUUID()
    private val now = System.currentTimeMillis()
    /**
     * Started one second ago, well inside the one-minute max age of every load here.
     */
    private val recent = RecordedMatch(now - 1000, mapOf(steve to "Steve", alex to "Alex"))

    /** Saves a recent, an old and an invalid replay; a cancelled load loads none, then one with a max age of a minute. */
    private fun saveAndLoad(config: (String) -> ReplayConfig) {
        // Two minutes old, so a 60_000 ms load deletes it. It lists only Steve, so Alex's list
        // must hold just recent.
        val old = RecordedMatch(now - 120_000, mapOf(steve to "Steve"))
        // "invalid" stores a plain string under "match" instead of a RecordedMatch.
        for ((name, match) in listOf("recent" to recent, "old" to old, "invalid" to "not a replay")) {
            config(name).apply { getConfig()["match"] = match; save() }
        }
        // Starting cancelled, the load must neither keep nor delete, so the next load still finds
        // all three replays.
        val cancelled = LoadContext(plugin, 60_000).apply { isCancelled = true }
        ReplayLoader.create().load(cancelled)
        assertEquals(0, cancelled.keptCount + cancelled.deletedCount)
        val context = LoadContext(plugin, 60_000)
        ReplayLoader.create().load(context)
        assertEquals(1, context.keptCount)
        // Only old counts as deleted; invalid and unreadable entries leave storage without being
        // counted.
        assertEquals(1, context.deletedCount)
        assertEquals(listOf(recent), context.playerMatches[steve])
        assertEquals(listOf(recent), context.playerMatches[alex])
    }

    /**
     * Binds each value to its 1-based parameter and collects the name column of each row, in
     * order.
     */
    private fun names(sql: String, vararg values: String) = plugin.database.connection.prepareStatement(sql).use { ps ->
        values.forEachIndexed { i, value -> ps.setString(i + 1, value) }
        val rs = ps.executeQuery()
        // The sequence ends at the first null, so a NULL name would also end it.
        generateSequence { if (rs.next()) rs.getString("name") else null }.toList()
    }

    @Test
    fun `file storage keeps recent replays and deletes old, invalid and unreadable files`() {
        val matches = File(plugin.dataFolder, "matches").apply { mkdirs() }
        // "match: [" is not valid YAML; the loader is expected to remove the file.
        File(matches, "unreadable.yml").writeText("match: [")
        // Without replay-storage set to "database", create() must choose the file loader.
        assertTrue(ReplayLoader.create() is FileReplayLoader)
        saveAndLoad { ReplayFileConfig(plugin, File(matches, "$it.yml")) }
        assertEquals(listOf("recent.yml"), matches.list()!!.toList())
        // The 500 copies plus recent.yml give 501 kept replays, each adding one entry to Steve's
        // list.
        repeat(500) { File(matches, "recent.yml").copyTo(File(matches, "$it.yml")) }
        val context = LoadContext(plugin, 60_000).also { FileReplayLoader().load(it) }
        assertEquals(501, context.keptCount)
        assertEquals(501, context.playerMatches[steve]!!.size)
    }

    @Test
    fun `database storage keeps a recent row, deletes old and invalid ones and leaves a failing one`() {
        // Makes usesDatabase true, and so switches create(), for this test's plug-in.
        plugin.config["replay-storage"] = "database"
        // Empties the shared table so that rows from earlier runs do not change the counts.
        plugin.database.connection.createStatement().use { it.execute("DELETE FROM replays") }
        // A row with no UUID as its id and no replay_data, which the load must leave in place.
        plugin.database.connection.prepareStatement("INSERT INTO replays (replay_id, name) VALUES (?, ?)").use {
            it.setString(1, "not a uuid")
            it.setString(2, "failing")
            it.executeUpdate()
        }
        assertTrue(ReplayLoader.create() is DatabaseReplayLoader)
        saveAndLoad { DatabaseReplayConfig(plugin, it, UUID.randomUUID()) }
        // ORDER BY name puts "failing" before "recent".
        assertEquals(listOf("failing", "recent"), names("SELECT name FROM replays ORDER BY name"))
    }

    @Test
    fun `a database replay is saved under its new name, read back and reloaded`() {
        val uuid = UUID.randomUUID()
        val first = DatabaseReplayConfig(plugin, "first", uuid)
        assertNull(first.getConfig()["match"])
        first.getConfig()["match"] = recent
        first.save()
        // Same UUID as first, so it reads first's saved match, and its save renames that row
        // instead of adding one.
        val second = DatabaseReplayConfig(plugin, "second", uuid)
        second.save()
        assertEquals(listOf("second"), names("SELECT name FROM replays WHERE replay_id = ?", uuid.toString()))
        assertEquals(recent, second.getConfig()["match"])
        second.getConfig()["match"] = "unsaved"
        // Discards the unsaved "unsaved" value and reads the stored match back.
        second.reload()
        assertEquals(recent, second.getConfig()["match"])
    }
}
