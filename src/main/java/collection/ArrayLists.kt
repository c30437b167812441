package collection

object ArrayLists {
    /** A mutable ArrayList holding the given items in order. */
    fun <T> of(vararg items: T): ArrayList<T> = arrayListOf(*items)
}
