/*
 * Tests the NmsAdapter that onEnable installs: ping read through PlaceholderAPI with a single
 * warning, and tellraw sent on the main thread. A handler on the "Minecraft" logger records each
 * message with its thread's name.
 */
package ga.strikepractice.nms

import ga.strikepractice.StrikePractice
import me.clip.placeholderapi.PlaceholderAPI
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlin.io.path.createTempDirectory

class CompatibilityModeNMSTest {
    /**
     * onDisable right after onEnable cancels the start's replay load.
     */
    private val plugin = StrikePractice().apply { dataFolder = createTempDirectory().toFile(); onEnable(); onDisable() }
    private val steve = Player("Steve")
    private val alex = Player("Alex")

    /** Each log message, behind the name of the thread that logged it. */
    private val log = CopyOnWriteArrayList<String>()

    /**
     * The list is copy-on-write because the main and async threads may log at the same time.
     */
    init {
        Bukkit.getLogger().addHandler(object : Handler() {
            override fun publish(record: LogRecord) {
                log += Thread.currentThread().name + ": " + record.message
            }

            override fun flush() {}

            override fun close() {}
        })
    }

    @Test
    fun `getPing gives the placeholder's number, else 0, and warns once`() {
        // "player" answers %player_ping%: "42" for Steve, and "n/a" for Alex, which is no number.
        PlaceholderAPI.expansions["player"] = { player, params -> if (params == "ping") mapOf("Steve" to "42", "Alex" to "n/a")[player!!.name] else null }
        assertEquals(42, plugin.nms.getPing(steve))
        assertEquals(0, plugin.nms.getPing(alex))
        // With no expansion the placeholder stays as it is, so it parses to no number and gives 0.
        PlaceholderAPI.expansions.clear()
        assertEquals(0, plugin.nms.getPing(steve))
        // Three calls, two of them failing, must log the warning just once.
        assertEquals(1, log.count { "Could not use 'Player#getPing'" in it })
    }

    @Test
    fun `sendRaw runs tellraw on the main thread for an online player only`() {
        // Only Steve is online.
        Bukkit.players[steve.uniqueId] = steve
        plugin.nms.sendRaw(steve, """{"text":"hi"}""")
        plugin.nms.sendRaw(alex, """{"text":"hi"}""")
        // The main executor has one thread and runs tasks in order, so waiting on an empty task
        // means sendRaw's queued work has run.
        Bukkit.getScheduler().main.submit {}.get()
        assertEquals(listOf("""Server thread: CONSOLE issued server command: /tellraw Steve {"text":"hi"}"""), log.filter { "tellraw" in it })
    }
}
