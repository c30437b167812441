/*
 * A continuation step built on g_2 with only a completion. The first call to n runs
 * block(receiver, this), the second returns the value it was given, and any later call throws.
 */
package app.coroutine

import wc.g_2

class ReceiverCoroutine(
    completion: kotlin.coroutines.Continuation<Any?>,
    private val block: (Any?, Any?) -> Any?,
    private val receiver: Any?,
) : g_2(completion) {
    // 0: not started, 1: block started, 2: resumed with the block's result
    var label: Int = 0
    override fun n(result: Any?): Any? {
        var value = result
        when (label) {
            0 -> {
                label = 1
                cutout.CutoutUtils.throwOnFailure(value)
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
