/*
 * The companion forwards a() to one delegate fetched when it initializes.
 */
package dd

import java.io.Serializable

public abstract class c_2 {

    abstract fun a(): Int

    companion object a_2 : c_2(), Serializable {
        private val l: c_2 = xc.b_2.a.b()

        override fun a(): Int = l.a()
    }
}
