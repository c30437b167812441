/*
 * Function type that also reports how many arguments it takes.
 */
package app.util.collect

interface ArityFunction<out R> : Function<R> {
    fun arity(): Int
}
