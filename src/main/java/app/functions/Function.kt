package app.functions

import sc.a_2

/**
 * Maps one argument of type P1 to a result R.
 */
interface Function<P1, R> : a_2<R> {
    fun apply(value: P1): R
}
