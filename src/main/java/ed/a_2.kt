/*
 * Overrides b() to return the calling thread's ThreadLocalRandom.
 */
package ed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class a_2 : dd.a_2() {

    override fun b(): Random {
        return ThreadLocalRandom.current()
    }
}
