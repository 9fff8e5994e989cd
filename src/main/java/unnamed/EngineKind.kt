/*
 * Enumerates two engine kinds, MEDIA_PLAYER first, then SOUND_POOL.
 */
package unnamed

enum class EngineKind { MEDIA_PLAYER, SOUND_POOL }
