package app.gallery.adapter

import com.fenvaro.photos.id.common.ui.fragment.CameraFragment

// the camera callback's task; the grid's two kinds stand in GridTask
class ViewTask(val target: Any, val kind: Int): Runnable  {
    override fun run() {
        val callback = target as CameraFragment.CameraCallback
        val activity = callback.fragment.R()
        // R() may return null; the handler is then skipped.
        if (activity != null) {
            callback.fragment.activityHandler.handle(activity)
        }
    }
}
