package androidx.lifecycle

import com.google.android.play.core.assetpacks.y0_2
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Closing this scope passes its coroutineContext to y0_2.b.
 */
class c_2(
    override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {
    override fun close() {
        y0_2.b(coroutineContext)
    }
}
