package ga.strikepractice.matchrecorder

import ga.strikepractice.StrikePractice

object ReplayStorage {
    // config.yml's replay-storage: "database" for the replays table, else the matches folder.
    fun usesDatabase() = StrikePractice.getInstance().config.getString("replay-storage") == "database"
}
