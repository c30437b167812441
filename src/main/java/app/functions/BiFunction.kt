/*
 * Declares a two-argument function type whose result comes from apply2.
 */
package app.functions

import kotlin.Function

interface BiFunction<P1, P2, R> : Function<R> {
    fun apply2(first: P1, second: P2): R
}
