/*
 * Declares a one-argument function type whose result comes from apply.
 */
package app.functions

interface Function<P1, R> : kotlin.Function<R> {
    fun apply(value: P1): R
}
