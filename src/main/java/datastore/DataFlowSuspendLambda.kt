package datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

internal class DataFlowSuspendLambda<T>(
    private val store: SingleProcessDataStore<T>
) : suspend (FlowCollector<T>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<T>) {
        val initialState = store.stateFlow.value
        // Only a non-data start state sends a read request; when data is already loaded,
        // collection starts without one.
        if (initialState !is Data) {
            store.messageChannel.offer(SingleProcessDataStore.Message.Read(initialState))
        }

        // Drop the initial state while it is neither data nor a read failure, then unwrap the rest
        store.stateFlow
            .dropWhile(StateCheckSuspendLambda(initialState))
            .collect(UnwrappingCollector(collector))
    }
}
