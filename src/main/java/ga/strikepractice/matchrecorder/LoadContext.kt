package ga.strikepractice.matchrecorder

import ga.strikepractice.StrikePractice
import java.util.UUID

/**
 * One replay load: replays older than maxAge (milliseconds) are deleted, the others are listed
 * under each of their players. The plug-in's stop sets isCancelled.
 */
class LoadContext(val plugin: StrikePractice, val maxAge: Long) {
    @Volatile
    var isCancelled = false
    var keptCount = 0
    var deletedCount = 0
    val playerMatches = HashMap<UUID, MutableList<RecordedMatch>>()
}
