/*
 * Marker interface for component hosts; it declares no members.
 */
package unnamed

interface ComponentHost
