/*
 * Declares a three-argument function type whose result comes from apply.
 */
package app.functions

import kotlin.Function

interface TriFunction<P1, P2, P3, R> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3): R
}
