/*
 * Resumes the host activity's postponed enter transition after the grid's first global layout,
 * unregistering first so it runs only once.
 */
package app.fragment

import android.view.ViewTreeObserver

class LayoutReadyListener(private val fragment: MediaGridFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val host = fragment.activity
        host?.startPostponedEnterTransition()
    }
}
