package app.host

import android.util.SparseArray
import page.ReleasablePage

abstract class AbstractPageHost : PageHost {
    val pages = SparseArray<ReleasablePage>()

    /**
     * Calls release on every page but leaves them all in the array.
     */
    final override fun releaseAll() {
        for (i in 0 until pages.size()) {
            pages.valueAt(i).release()
        }
    }
}
