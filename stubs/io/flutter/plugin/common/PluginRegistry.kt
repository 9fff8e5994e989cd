// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry: the activity result listener
// that plug-ins register with the host.
package io.flutter.plugin.common

import android.content.Intent

interface PluginRegistry {
    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
