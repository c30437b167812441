/*
 * A TimedItem whose start and end indices are both fixed at zero.
 */
package app.model3

class EmptyItem : TimedItem() {
    val startIndex: Int
    val endIndex: Int

    init {
        startIndex = 0
        endIndex = startIndex
    }
}
