package app.functions

import sc.a_2

/**
 * Produces an R from no argument, through get2.
 */
interface Supplier<R> : a_2<R> {
    fun get2(): R
}
