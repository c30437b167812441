/*
 * Data class pairing a title id with an id; the one-argument constructor sets only id.
 */
package app.model

data class HelpData(
        var titleId: Int = 0,
        @JvmField var id: Int = 0
) {
    constructor(id: Int) : this() {
        this.id = id
    }
}
