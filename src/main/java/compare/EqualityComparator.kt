package compare

/**
 * Tells whether an item of the old list and the item at the same place in the new list hold the
 * same content.
 */
interface EqualityComparator<T> {
    fun areVideoItemsEqual(oldItem: T, newItem: T): Boolean
}
