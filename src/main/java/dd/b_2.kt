/*
 * Gives each calling thread its own Random, created on that thread's first call.
 */
package dd

import java.util.Random

internal class b_2 : a_2() {
    // One Random per thread
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun b(): Random = implStorage.get()
}
