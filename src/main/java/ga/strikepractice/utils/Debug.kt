/*
 * Reads config.yml's debug flag, which is true only for boolean true.
 */
package ga.strikepractice.utils

import ga.strikepractice.StrikePractice

object Debug {
    fun isEnabled() = StrikePractice.getInstance().config.getBoolean("debug")
}
