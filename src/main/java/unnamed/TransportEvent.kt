/*
 * Holds an event's payload together with optional string metadata, which is empty by default.
 */
package unnamed

data class TransportEvent(val payload: String, val metadata: Map<String, String> = emptyMap())
