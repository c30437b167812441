package app.functions

import sc.a_2

/**
 * Combines two arguments, first then second, into one R.
 */
interface BiFunction<P1, P2, R> : a_2<R> {
    fun apply2(first: P1, second: P2): R
}
