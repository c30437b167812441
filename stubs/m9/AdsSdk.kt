/*
 * Stand-in for the ads SDK's internal classes (obfuscated names) that app/bootstrap/Bootstrapper
 * implements and builds; the ads service is not rebuilt, so these only let that code run.
 */
package m9

import p2.b_2

/** A component the SDK registers. */
open class fe_2

class if_ : fe_2()
class pe : fe_2()
class ff : fe_2()

/** Hands the SDK its components. */
interface ge_2 {
    fun createComponents(): Array<fe_2>
}

/** Scales a value read from a source. */
interface tm0 {
    fun scaleValue(source: b_2, factor: Float): Any?
}

/** An option set, by kind. */
class de0(val kind: Int)

/** A callback, by kind. */
class rh1(val kind: Int)

/** The SDK's shared state. */
object k80 {
    @JvmField
    var G: Any? = null
}

/** A wrapped bitmap; k frees it. */
open class ol0 {
    open fun k() {}
}
