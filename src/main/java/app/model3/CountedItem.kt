/*
 * A TimedItem that also carries a count, starting at zero.
 */
package app.model3

class CountedItem : TimedItem() {
    var count: Int = 0
}
