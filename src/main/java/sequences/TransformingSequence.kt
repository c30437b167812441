package sequences

/**
 * Lazily maps each element: transformer runs only when next is called, and each iterator() call
 * starts a new pass over the source, running transformer again for every element.
 */
internal class TransformingSequence<T, R> constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()

            override fun next(): R {
                return transformer(iterator.next())
            }

            override fun hasNext(): Boolean {
                return iterator.hasNext()
            }

        }
    }
}
