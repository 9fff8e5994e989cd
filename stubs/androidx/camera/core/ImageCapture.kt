// Stand-in for CameraX's androidx.camera.core.ImageCapture (a camera, not rebuilt): saves a blank 640x480 JPEG
package androidx.camera.core

import android.graphics.Bitmap
import java.io.File
import java.util.concurrent.Executor

class ImageCapture {
    class OutputFileOptions(val file: File)

    interface OnImageSavedCallback {
        fun onImageSaved(file: File)

        fun onError(e: Exception)
    }

    companion object {
        // Takes the picture into the options' file, then calls back on the executor
        @JvmStatic
        fun f(capture: ImageCapture?, options: OutputFileOptions?, executor: Executor?, callback: OnImageSavedCallback?) {
            try {
                options!!.file.outputStream().use {
                    Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it)
                }
                executor!!.execute { callback!!.onImageSaved(options.file) }
            } catch (e: Exception) {
                executor!!.execute { callback!!.onError(e) }
            }
        }
    }
}
