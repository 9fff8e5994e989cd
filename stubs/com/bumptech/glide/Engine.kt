// Stand-in for Glide's load engine: `f` provides its disk cache.
package com.bumptech.glide

import java.io.File

class Engine(dir: File) {
    @JvmField
    val f = DiskCacheProvider(dir)
}
