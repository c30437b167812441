/*
 * Abstract ad wrapper: callers read its untyped content, then release it.
 */
package app.ads.holder

abstract class AdHolder {
    abstract fun getContent(): Any?
    abstract fun release()
}
