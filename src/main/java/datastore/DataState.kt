package datastore

/**
 * State held by the store: uninitialized, data, or a read or final failure.
 */
sealed class DataState<out T>
