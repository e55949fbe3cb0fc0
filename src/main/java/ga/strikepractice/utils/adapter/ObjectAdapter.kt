/*
 * A marker type with no members, returned by NmsAdapter.asAdapter.
 */
package ga.strikepractice.utils.adapter

interface ObjectAdapter
