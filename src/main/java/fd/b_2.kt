/*
 * Iterates an integer progression from first toward last by step, and stops once the value equal
 * to last has been returned.
 */
package fd

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

internal class b_2(first: Int, last: Int, step: Int) :
    IntIterator() {
    private val k: Int = step
    private val l: Int = last
    private var m: Boolean = if (step > 0) {
        first <= last
    } else {
        if (first < last) false else true
    }
    private var n: Int = if (this.m) {
        first
    } else {
        this.l
    }

    override fun hasNext(): Boolean = m

    override fun nextInt(): Int {
        val value = n
        // Last must be reached exactly by adding step: first 1, last 7 and step 3 give 1, 4, 7. An
        // empty progression starts at last with m false, so nextInt throws.
        if (value == l) {
            if (!m) {
                throw NoSuchElementException()
            }
            m = false
        } else {
            n += k
        }
        return value
    }
}
