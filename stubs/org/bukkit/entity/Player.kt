// Stand-in for the Bukkit API's entities (no registry serves it). Player has no getPing, as on
// older servers, so the plug-in's ping falls back to PlaceholderAPI.
package org.bukkit.entity

import java.util.UUID

interface Entity

class Player(val name: String, val uniqueId: UUID = UUID.nameUUIDFromBytes(name.toByteArray())) : Entity
