package algorithm

/** Maps the app's algorithm numbers (filter.Adjustments) to the native library's keys. */
object AlgorithmKeys {
    operator fun get(key: Int): Long = key.toLong()
}
