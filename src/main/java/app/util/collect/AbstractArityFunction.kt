/*
 * Base for serializable function objects that report a fixed arity set at construction and render
 * their text through LambdaRenderer.
 */
package app.util.collect

import java.io.Serializable

abstract class AbstractArityFunction<out R>(
    val arity: Int
) : ArityFunction<R>, Serializable {
    final override fun arity(): Int {
        return this.arity
    }

    final override fun toString(): String {
        return LambdaRenderer.renderLambdaToString(this)
    }
}
