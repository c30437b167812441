package datastore

internal class StateCheckSuspendLambda<T>(
    private val state: DataState<T>
) : suspend (DataState<T>) -> Boolean {

    /**
     * Drops only the identical start object, and never when that object was data, a read
     * failure or the final state.
     */
    override suspend fun invoke(value: DataState<T>): Boolean =
        state !is Data &&
            state !is ReadException &&
            state !is Final &&
            value === state
}
