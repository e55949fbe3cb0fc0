// Stand-in for the Bukkit API's Block (no registry serves it): the plug-in only names the type.
package org.bukkit.block

interface Block
