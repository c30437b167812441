package datastore

internal class StateCheckSuspendLambda<T>(
    private val state: DataState<T>
) : suspend (DataState<T>) -> Boolean {

    /**
     * Drops only the identical start object, and never when that object was data or a read
     * failure.
     */
    override suspend fun invoke(value: DataState<T>): Boolean =
        state !is Data &&
            state !is ReadException &&
            value === state
}
