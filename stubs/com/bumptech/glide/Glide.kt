// Stand-in for Glide (com.bumptech.glide.Glide), the image loader: get(context) and its engine `c`.
package com.bumptech.glide

import android.content.Context
import java.io.File

class Glide(context: Context) {
    @JvmField
    val c = Engine(File(context.cacheDir, "image_manager_disk_cache"))

    companion object {
        @JvmStatic
        fun get(context: Context) = Glide(context.applicationContext)
    }
}
