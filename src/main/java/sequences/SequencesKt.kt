package sequences

/**
 * Wraps the iterator in an IteratorSequence, then in a ConstrainedOnceSequence unless it already
 * is one.
 */
fun <T> Iterator<T>.toOnceSequence(): Sequence<T> {
    val sequence: Sequence<T> = IteratorSequence(this)
    return if (sequence is ConstrainedOnceSequence) sequence else ConstrainedOnceSequence(sequence)
}
