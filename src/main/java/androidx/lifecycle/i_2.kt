package androidx.lifecycle

import com.google.android.play.core.assetpacks.y0_2
import kotlinx.coroutines.CoroutineScope

/**
 * Adds this scope as an observer of its lifecycle once that lifecycle is at least
 * initialized; otherwise cancels the context of [scope].
 */
fun LifecycleCoroutineScopeImpl.i_2(scope: CoroutineScope) {
    // The cast throws ClassCastException if k is not an n_2.
    if ((k as n_2).c >= g_2.c_2.INITIALIZED) {
        k.a(this)
    } else {
        y0_2.b(scope.coroutineContext)
    }
}
