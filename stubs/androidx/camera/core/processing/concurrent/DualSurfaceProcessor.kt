// Stand-in for CameraX's dual-camera GL surface processor (a renderer, not rebuilt)
package androidx.camera.core.processing.concurrent

import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import unnamed.FutureCompleter

class DualSurfaceProcessor : DefaultSurfaceProcessor() {
    companion object {
        @JvmStatic
        fun h(processor: DualSurfaceProcessor?, range: DynamicRange?, overrides: Map<Any?, Any?>?, completer: FutureCompleter?) =
            d(processor, range, overrides, completer)
    }
}
