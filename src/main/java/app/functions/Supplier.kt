/*
 * Declares a function type that takes no arguments and yields its result from get2.
 */
package app.functions

import kotlin.Function

interface Supplier<R> : Function<R> {
    fun get2(): R
}
