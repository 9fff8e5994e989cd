// Stand-in for CameraX's GL surface processor (a renderer, not rebuilt): it keeps what it was set up for
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import unnamed.FutureCompleter

open class DefaultSurfaceProcessor {
    var dynamicRange: DynamicRange? = null
    var shaderOverrides: Map<Any?, Any?>? = null

    companion object {
        // Sets the renderer up, then completes the completer, or fails it with what went wrong
        @JvmStatic
        fun d(processor: DefaultSurfaceProcessor?, range: DynamicRange?, overrides: Map<Any?, Any?>?, completer: FutureCompleter?) {
            try {
                processor!!.dynamicRange = range!!
                processor.shaderOverrides = overrides
                completer!!.complete(null)
            } catch (e: RuntimeException) {
                completer!!.completeExceptionally(e)
            }
        }
    }
}
