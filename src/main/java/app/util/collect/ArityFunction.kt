package app.util.collect

import function.TypedFunction

/**
 * arity() reports how many parameters the function takes.
 */
interface ArityFunction<out R> : TypedFunction<R> {
    fun arity(): Int
}
