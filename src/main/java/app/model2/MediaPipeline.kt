/*
 * A T-to-V function that also observes V and creates stages, which are V sources.
 */
package app.model2

import app.functions.Function

interface MediaPipeline<T, V> : MediaObserver<V>, Function<T, V> {
    fun createStage(): MediaStage<T, V>

    interface MediaStage<T, V> : MediaSource<V>, Function<T, V>
}
