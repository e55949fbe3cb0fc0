// Stand-in for the Bukkit API's YamlConfiguration (no registry serves it): top-level keys only,
// parsed and written by SnakeYAML.
package org.bukkit.configuration.file

import org.bukkit.configuration.serialization.ConfigurationSerializable
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.io.Reader

class YamlConfiguration {
    private val values = LinkedHashMap<String, Any?>()

    operator fun get(path: String) = values[path]

    operator fun set(path: String, value: Any?) {
        values[path] = value
    }

    fun getString(path: String) = values[path]?.toString()

    fun getBoolean(path: String) = values[path] == true

    fun getLong(path: String) = (values[path] as Number).toLong()

    /** A ConfigurationSerializable is written as its serialize() map plus its class under "==". */
    fun saveToString(): String = Yaml().dump(values.mapValues { (_, v) -> if (v is ConfigurationSerializable) v.serialize() + ("==" to v.javaClass.name) else v })

    fun save(file: File) {
        file.parentFile.mkdirs()
        file.writeText(saveToString())
    }

    companion object {
        /** A map with a class under "==" is read back through that class's constructor taking the map. */
        fun loadConfiguration(reader: Reader) = YamlConfiguration().apply {
            Yaml().load<Map<String, Any?>?>(reader)?.forEach { (k, v) ->
                values[k] = if (v is Map<*, *> && "==" in v) Class.forName(v["=="] as String).getConstructor(Map::class.java).newInstance(v) else v
            }
        }

        /** A missing file gives an empty configuration. */
        fun loadConfiguration(file: File) = if (file.exists()) file.reader().use { loadConfiguration(it) } else YamlConfiguration()
    }
}
