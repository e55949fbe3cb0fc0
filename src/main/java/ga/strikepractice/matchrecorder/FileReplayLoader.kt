/*
 * Loads recorded matches from the plugin's "matches" folder into the shared LoadContext. It
 * creates the folder if it is missing, then handles each file on a parallel stream.
 * ReplayFileConfig parses each file, and the loader reads its "match" entry. Files that are
 * invalid, expired or unreadable are deleted from disk. Updates to the counters and the player map
 * are serialized on the context object.
 */
package ga.strikepractice.matchrecorder

import ga.strikepractice.StrikePractice
import ga.strikepractice.matchrecorder.config.ReplayFileConfig
import org.bukkit.Bukkit
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class FileReplayLoader : ReplayLoader {
    override fun load(context: LoadContext) {
        val loadStart: Long = System.currentTimeMillis()

        val matchesFolder = File(StrikePractice.getInstance().dataFolder, "matches")
        matchesFolder.mkdirs()
        // forEach on the parallel stream returns only after every file has been handled, so load
        // is blocking.
        Arrays.stream(matchesFolder.listFiles()).parallel().forEach {
            loadMatchFile(context, loadStart, it)
        }
    }

    private fun loadMatchFile(context: LoadContext, loadStart: Long, matchFile: File) {
        // Cancellation is checked once per file; files already past this check still finish.
        if (context.isCancelled) return
        try {
            val replay = ReplayFileConfig(StrikePractice.getInstance(), matchFile).getConfig()["match"]
            if (replay !is RecordedMatch) {
                matchFile.delete()
                Bukkit.getLogger().info("Deleted an invalid replay file in matches folder: " + matchFile.name)
                return
            }

            // The age is computed outside the lock because only the access to the context needs
            // serializing.
            val age = loadStart - replay.started
            // Files are loaded on several threads, so the counts and lists are updated one at a time.
            synchronized(context) {
                if (age > context.maxAge) {
                    matchFile.delete()
                    ++context.deletedCount
                    return
                }

                ++context.keptCount
                for (p in replay.players.keys) {
                    val matches = context.playerMatches.getOrDefault(p, ArrayList())
                    matches.add(replay)
                    context.playerMatches[p] = matches
                }
            }
        } catch (e: Exception) {
            // Unlike the database loader, a file that fails to load is deleted rather than kept.
            matchFile.delete()
            Bukkit.getLogger().warning("The file was deleted because recorded match (${matchFile.name}) could not be loaded.")
        }
    }
}
