package idphotos

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.host.AbstractPageHost
import app.host.PageHost
import page.ReleasablePage

/**
 * The app's one page host: carries the page groups, keyed 0 to 3, and hands each call on to them.
 */
class IdPhotosPageHost : PageHost {
    val groups = SparseArray<AbstractPageHost>()

    override fun initialize() {
        for (i in 0 until groups.size()) groups.valueAt(i).initialize()
    }

    override fun releaseAll() {
        for (i in 0 until groups.size()) groups.valueAt(i).releaseAll()
    }

    /**
     * Pages are numbered across the groups, so the first group holding the number answers.
     */
    override fun getPage(position: Int): ReleasablePage {
        for (i in 0 until groups.size()) {
            groups.valueAt(i).pages.get(position)?.let { return it }
        }
        throw IllegalArgumentException("No page $position")
    }

    override fun attach(context: Context) {
        for (i in 0 until groups.size()) groups.valueAt(i).attach(context)
    }

    override fun getActivityClasses(): List<Class<out Activity>> {
        val classes = ArrayList<Class<out Activity>>()
        for (i in 0 until groups.size()) classes.addAll(groups.valueAt(i).getActivityClasses())
        return classes
    }
}
