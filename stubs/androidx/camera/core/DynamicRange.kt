// Stand-in for CameraX's androidx.camera.core.DynamicRange: an encoding and bit depth
package androidx.camera.core

class DynamicRange(val encoding: Int, val bitDepth: Int)
