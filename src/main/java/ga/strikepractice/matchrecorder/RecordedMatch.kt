package ga.strikepractice.matchrecorder

import org.bukkit.configuration.serialization.ConfigurationSerializable
import java.util.UUID

/**
 * A recorded match, stored under "match" of a replay: when it started (epoch milliseconds) and
 * its players' names by UUID.
 */
data class RecordedMatch(val started: Long, val players: Map<UUID, String>) : ConfigurationSerializable {
    constructor(map: Map<String, Any?>) : this(
        (map["started"] as Number).toLong(),
        (map["players"] as Map<*, *>).entries.associate { UUID.fromString(it.key as String) to it.value as String }
    )

    override fun serialize(): Map<String, Any> = mapOf("started" to started, "players" to players.mapKeys { it.key.toString() })
}
