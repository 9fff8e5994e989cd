package unnamed

import android.os.Build

// Adds the device details every sent event carries.
class DefaultEventBackend {
    fun decorate(event: TransportEvent?): TransportEvent =
        event!!.copy(metadata = event.metadata + mapOf("sdk-version" to Build.VERSION.SDK_INT.toString(), "model" to Build.MODEL))
}
