// Stand-in for Glide's disk cache: the folder in the app's cache that clear() empties.
package com.bumptech.glide

import java.io.File

class DiskCache(private val dir: File) {
    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
