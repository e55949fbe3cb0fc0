package ga.strikepractice.utils

import ga.strikepractice.StrikePractice
import org.bukkit.Bukkit

object Tasks {
    // Runs the block on the server's main thread.
    fun runSync(block: () -> Unit) = Bukkit.getScheduler().runTask(StrikePractice.getInstance(), block)
}
