/*
 * A continuation step built on c_2 with a given completion and context; it calls block with the
 * captured receiver and itself as arguments. Each call to n advances label, and n throws once it
 * has been called twice.
 */
package app.coroutine

import wc.c_2

class ContextReceiverCoroutine(
    completion: kotlin.coroutines.Continuation<Any?>,
    context: kotlin.coroutines.CoroutineContext,
    private val block: (Any?, Any?) -> Any?,
    private val receiver: Any?,
) : c_2(
    completion,
    context
) {
    // 0: not started, 1: block started, 2: resumed with the block's result
    var label: Int = 0
    override fun n(result: Any?): Any? {
        var value = result
        when (label) {
            0 -> {
                label = 1
                cutout.CutoutUtils.throwOnFailure(value)
                // The block's return value becomes n's result.
                value = block(receiver, this)
            }

            1 -> {
                label = 2
                cutout.CutoutUtils.throwOnFailure(value)
            }

            else -> throw IllegalStateException(
                "This coroutine had already completed".toString()
            )
        }
        return value
    }
}
