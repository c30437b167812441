/*
 * Bootstrapper builds a fixed set of three components, turns a value read from a source into a
 * scaled, rounded number, and releases an object by casting it to ol0 and calling k on it. The
 * companion object holds three shared instances and two mutable fields that any caller can change.
 */
package app.bootstrap

import app.cache.option.StatusCodeException
import m9.de0
import m9.fe_2
import m9.ff
import m9.ge_2
import m9.if_
import m9.k80
import m9.ol0
import m9.pe
import m9.rh1
import m9.tm0
import o2.c0_2
import o2.n_2
import p2.b_2

class Bootstrapper : ge_2, tm0, c0_2 {

    override fun createComponents(): Array<fe_2> {
        // Reads k80's static state before the components are built.
        k80.G
        return arrayOf(
            if_(),
            pe(),
            ff()
        )
    }

    @Throws(StatusCodeException::class)
    override fun scaleValue(source: b_2, factor: Float): Any? {
        val calculated = n_2.d(source) * factor
        // Math.round rounds half up: 2.5 becomes 3, and -2.5 becomes -2.
        return Math.round(calculated)
    }

    companion object {
        @JvmField
        val primary = Bootstrapper()

        @JvmField
        val defaultOptions: de0 = de0(0)

        @JvmField
        val defaultCallback: rh1 = rh1(1)

        @JvmField
        val secondary = Bootstrapper()

        @JvmField
        val tertiary = Bootstrapper()

        @JvmField
        var timestamp = 0L

        @JvmField
        var version = 1
    }

    override fun release(bitmap: Any) {
        // The cast throws ClassCastException if the argument is not an ol0.
        val wrapper = bitmap as ol0
        wrapper.k()
    }
}
