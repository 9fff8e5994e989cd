// Stand-in for the Flutter engine's host activity (io.flutter.embedding.android.FlutterActivity):
// the engine is the host and is not rebuilt, so this is a plain Activity that shows a plain view.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.view.View

open class FlutterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))
    }
}
