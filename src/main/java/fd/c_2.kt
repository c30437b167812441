/*
 * Int range with step 1 whose emptiness, equality, hash and text all use the inherited k and l.
 */
package fd

internal class c_2(start: Int, endInclusive: Int)
    : a_2(start, endInclusive, 1) {

    /**
     * All empty instances are equal and share hash -1, which keeps equals and hashCode consistent.
     * Otherwise both k and l must match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is c_2) {
            isEmpty() && other.isEmpty() ||
                    k == other.k &&
                    l == other.l
        } else
            false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * k + l
    }

    override fun isEmpty(): Boolean {
        return k > l
    }

    override fun toString(): String {
        return "$k..$l"
    }

    companion object {
        val o = c_2(1, 0)
    }
}
