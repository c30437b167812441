/*
 * Stand-in for the ads SDK's internal value helpers (obfuscated names) that
 * app/bootstrap/Bootstrapper uses; the ads service is not rebuilt.
 */
package o2

import p2.b_2

/** Releases what a component holds. */
interface c0_2 {
    fun release(bitmap: Any)
}

object n_2 {
    /** The source's value as a float. */
    @JvmStatic
    fun d(source: b_2): Float = source.value
}
