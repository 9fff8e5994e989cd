/*
 * Holds a HelperDelegate, typed as Any, that performs media queries.
 */
package unnamed

class MediaHelper {
    @JvmField
    val delegate: Any = HelperDelegate()
}
