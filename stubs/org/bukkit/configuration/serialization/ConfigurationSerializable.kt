// Stand-in for the Bukkit API's ConfigurationSerializable (no registry serves it).
package org.bukkit.configuration.serialization

interface ConfigurationSerializable {
    fun serialize(): Map<String, Any>
}
