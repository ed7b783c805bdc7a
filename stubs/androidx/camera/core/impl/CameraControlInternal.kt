/*
 * Stand-in for CameraX's CameraControlInternal (androidx.camera:camera-core), which needs a device
 * camera: only the members the scanner calls. DEFAULT_EMPTY_INSTANCE is the control of a camera
 * that is not there; its torch call does nothing.
 */
package androidx.camera.core.impl

interface CameraControlInternal {
    fun enableTorch(torch: Boolean)

    companion object {
        @JvmField
        val DEFAULT_EMPTY_INSTANCE: CameraControlInternal = object : CameraControlInternal {
            override fun enableTorch(torch: Boolean) {}
        }
    }
}
