/*
 * Builds the Handler for the main looper and wraps it as a coroutine dispatcher when the object is
 * first initialised. On API 28 and above the Handler comes from Handler.createAsync, looked up by
 * reflection. Below that, a hidden three-argument constructor is tried with true as its flag. If
 * that constructor is absent, it falls back to a plain Handler.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {
    init {
        val dispatcher: HandlerDispatcher? = runCatching {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher(null)
        }.getOrNull()
    }

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)

            return method.invoke(null, looper) as Handler
        }

        // Reached only below API 28; a missing constructor throws NoSuchMethodException, which
        // selects the plain Handler below.
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )

            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            return Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
