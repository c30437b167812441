package page

/**
 * A page held by a page host; release frees what the page holds.
 */
interface ReleasablePage {
    fun release() {}
}
