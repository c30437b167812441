package diff

/**
 * Receives the outcome of a [DiffEngine] run: the unchanged items, then the added, then the removed.
 */
interface DiffCallback<T> {
    /** An item of the new list that the old list holds unchanged. */
    fun onSkipped(data: T)

    /** An item of the new list that the old list lacks or holds with other content. */
    fun onAdded(data: T)

    /** An item of the old list that the new list no longer holds. */
    fun onMatched(data: T)
}
