// Stand-in for Glide's lazy disk cache provider: `a()` hands out the disk cache.
package com.bumptech.glide

import java.io.File

class DiskCacheProvider(private val dir: File) {
    fun a() = DiskCache(dir)
}
