/*
 * Stand-in for Lottie's package-private value parsing (obfuscated names): the value parser type
 * that app/bootstrap/Bootstrapper implements and the helper that reads a number from the JSON
 * reader (p2). The served Lottie keeps them package-private, so it cannot lend them to outside code.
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
