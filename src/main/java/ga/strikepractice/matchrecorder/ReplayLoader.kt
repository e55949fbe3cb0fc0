/*
 * Picks the database or file loader, based on ReplayStorage.usesDatabase().
 */
package ga.strikepractice.matchrecorder

interface ReplayLoader {
    fun load(context: LoadContext)

    companion object Factory {
        fun create(): ReplayLoader {
            return if (ReplayStorage.usesDatabase()) DatabaseReplayLoader() else FileReplayLoader()
        }
    }
}
