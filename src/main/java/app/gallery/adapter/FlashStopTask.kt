package app.gallery.adapter

import com.fenvaro.photos.id.common.ui.fragment.CameraFragment

// After a picture with the front camera's screen flash: gives the screen back its brightness
class FlashStopTask(val target: Any): Runnable  {
    override fun run() {
        val callback = target as CameraFragment.CameraCallback
        val activity = callback.fragment.activity
        // activity may be null; the handler is then skipped.
        if (activity != null) {
            callback.fragment.frontFlash.stopFlash(activity)
        }
    }
}
