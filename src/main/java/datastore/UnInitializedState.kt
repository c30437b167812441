/*
 * Single shared marker state; the unwrapping collector throws if this state ever reaches
 * collection.
 */
package datastore

object UnInitializedState : DataState<Any>()
