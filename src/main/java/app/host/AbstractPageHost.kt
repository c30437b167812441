/*
 * Base page host that keeps pages in a sparse array keyed by position. The hooks default to no-ops
 * or empty lists, and releaseAll releases every stored page.
 */
package app.host

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import page.ReleasablePage

abstract class AbstractPageHost : PageHost {
    val pages = SparseArray<ReleasablePage>()

    override fun initialize() {}

    override fun getPage(position: Int): ReleasablePage = pages.get(position)

    override fun attach(context: Context) {}

    override fun getActivityClasses(): List<Class<out Activity>> = emptyList()

    final override fun releaseAll() {
        for (i in 0 until pages.size()) {
            pages.valueAt(i).release()
        }
    }
}
