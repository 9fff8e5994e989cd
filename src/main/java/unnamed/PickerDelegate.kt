package unnamed

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

// What the file picker was asked for, and the Flutter call that its result answers.
class PickerDelegate(
    @JvmField val activity: Activity,
    private val result: MethodChannel.Result,
    @JvmField val type: String,
    @JvmField val compressImages: Boolean,
    @JvmField val compressionQuality: Int,
    @JvmField val loadToMemory: Boolean
) {
    fun finishWithSuccess(data: Any?) = result.success(data)

    fun finishWithError(code: String, message: String) = result.error(code, message, null)
}
