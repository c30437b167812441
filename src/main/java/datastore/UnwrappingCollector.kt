/*
 * Feeds a downstream collector from store states: data is emitted as its bare value, each failure
 * state rethrows its wrapped exception, and reaching the uninitialized state throws
 * IllegalStateException.
 */
package datastore

import kotlinx.coroutines.flow.FlowCollector

internal class UnwrappingCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<DataState<T>> {
    override suspend fun emit(value: DataState<T>) {
        when (value) {
            is FinalException -> throw value.finalException
            is ReadException -> throw value.readException
            is Data -> downstream.emit(value.value)
            is UnInitializedState -> error(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }
    }
}
