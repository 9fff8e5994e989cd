/*
 * Names three release behaviors: RELEASE, LOOP and STOP.
 */
package unnamed

enum class ReleaseBehavior { RELEASE, LOOP, STOP }
