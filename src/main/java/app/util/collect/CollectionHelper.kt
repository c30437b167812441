/*
 * A companion object groups collection-to-array copies, a buffer-size check and shared constants,
 * while instances serve as item consumer, callback, value parser and error handler. toArray and
 * toTypedArray walk the iterator rather than trusting size(), so a collection that yields more or
 * fewer elements than it reported still produces an array of exactly the elements seen. readColor
 * turns three or four numbers from a TokenReader into a packed ARGB int. handleError rethrows, and
 * release hands the object to its own release().
 */
package app.util.collect

import android.graphics.Color

import builder.DefaultBuilder

import datastore.DataStoreException
import datastore.ErrorHandler

import idphoto.ai.portrait.passport.R

import parser.ValueParser

import services.ItemCallback
import services.ItemConsumer
import services.Pool
import services.Releasable

import tokenreader.TokenReader

class CollectionHelper : ItemConsumer, ItemCallback, ValueParser, ErrorHandler {

    companion object {
        /**
         * Returns a positive size unchanged. Zero or a negative value throws
         * IllegalArgumentException, with the rejected value in the message.
         */
        fun checkBufferSize(bufferSize: Int): Int {
            require(bufferSize > 0) { "bufferSize > 0 required but it was $bufferSize" }
            return bufferSize
        }

        /**
         * Shared zero-length result for empty collections, so those calls allocate nothing.
         */
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        /**
         * Starts with an array of the reported size. If the iterator runs out early, the result is
         * trimmed to the count seen; if it keeps going, the array grows. The returned length
         * therefore equals the number of elements actually iterated.
         */
        fun toArray(collection: MutableCollection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                return EMPTY_ARRAY
            } else {
                val it = collection.iterator()

                // A nonzero size paired with an empty iterator still yields the shared empty
                // array.
                if (!it.hasNext()) return EMPTY_ARRAY

                var result = arrayOfNulls<Any>(size)
                var cnt = 0
                do {
                    result[cnt++] = it.next()
                    if (cnt >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        // grow by about half, capped just below Int.MAX_VALUE
                        var newCapacity = cnt * 3 + 1 ushr 1
                        // Example: cnt = 10 gives 31 ushr 1 = 15. When cnt*3+1 exceeds 32 unsigned
                        // bits, the shifted value is not above cnt, so capacity jumps to
                        // Int.MAX_VALUE - 2. If cnt has already reached that value,
                        // OutOfMemoryError is thrown instead.
                        if (newCapacity <= cnt) {
                            if (cnt >= Int.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }
                            newCapacity = Int.MAX_VALUE - 2
                        }
                        result = result.copyOf(newCapacity)
                    } else if (!it.hasNext()) {
                        // The iterator ended before the array was full, so the array is cut down
                        // to the cnt elements written.
                        return result.copyOf(cnt)
                    }
                } while (true)
            }
        }

        /**
         * Fills r in place when it is long enough. Otherwise it allocates an array of r's
         * component type sized to the reported count. An empty collection returns r, with r[0] set
         * to null if r has any slots.
         */
        fun toTypedArray(
            collection: MutableCollection<*>,
            r: Array<Any?>
        ): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                if (r.isNotEmpty()) {
                    r[0] = null
                }
                return r
            } else {
                val it = collection.iterator()

                if (!it.hasNext()) {
                    if (r.isNotEmpty()) {
                        r[0] = null
                    }
                    return r
                }

                // Example: with 3 elements and r of length 5, the elements go into r and r[3]
                // becomes null. With r of length 2, a new 3-slot array is created instead.
                var result = if (size <= r.size) {
                    r
                } else {
                    java.lang.reflect.Array.newInstance(
                        r.javaClass.componentType, size
                    ) as Array<Any?>
                }

                var cnt = 0

                do {
                    result[cnt++] = it.next()
                    if (cnt >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        var newCapacity = cnt * 3 + 1 ushr 1
                        if (newCapacity <= cnt) {
                            if (cnt >= Int.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }
                            newCapacity = Int.MAX_VALUE - 2
                        }
                        result = result.copyOf(newCapacity)
                    } else if (!it.hasNext()) {
                        // Only the caller's own array gets a null marker after the last element. A
                        // newly allocated or grown array is trimmed instead.
                        return if (result === r) {
                            r[cnt] = null
                            r
                        } else {
                            result.copyOf(cnt)
                        }
                    }
                } while (true)
            }
        }

        private val defaultBuilder = DefaultBuilder()

        val sharedPool: Pool = Pool(1)

        val INSTANCE = CollectionHelper()
        val SECOND_INSTANCE = CollectionHelper()
        val THIRD_INSTANCE = CollectionHelper()

        val GEST_ATTRS = intArrayOf(
            R.attr.gest_animationDuration,
            R.attr.gest_boundsType,
            R.attr.gest_disableBounds,
            R.attr.gest_disableGestures,
            R.attr.gest_doubleTapEnabled,
            R.attr.gest_doubleTapZoom,
            R.attr.gest_exitEnabled,
            R.attr.gest_fillViewport,
            R.attr.gest_fitMethod,
            R.attr.gest_flingEnabled,
            R.attr.gest_gravity,
            R.attr.gest_maxZoom,
            R.attr.gest_minZoom,
            R.attr.gest_movementAreaHeight,
            R.attr.gest_movementAreaWidth,
            R.attr.gest_overscrollX,
            R.attr.gest_overscrollY,
            R.attr.gest_overzoomFactor,
            R.attr.gest_panEnabled,
            R.attr.gest_restrictRotation,
            R.attr.gest_rotationEnabled,
            R.attr.gest_zoomEnabled
        )
    }

    /**
     * Reads r, g and b in order. Alpha is read only when the next token peeks as 7. When the first
     * peek returns 1, the numbers are bracketed by beginArray and endArray.
     */
    override fun readColor(reader: TokenReader, scale: Float): Any {
        val isArray = reader.peek() == 1
        if (isArray) {
            reader.beginArray()
        }

        var r = reader.nextDouble()
        var g = reader.nextDouble()
        var b = reader.nextDouble()
        var a = 1.0
        if (reader.peek() == 7) {
            a = reader.nextDouble()
        }

        if (isArray) {
            reader.endArray()
        }

        // components given in the 0..1 range are scaled to 0..255
        if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
            r *= 255
            g *= 255
            b *= 255
            // Alpha is scaled only when the color components were scaled and alpha is itself at
            // most 1.
            if (a <= 1.0) {
                a *= 255
            }
        }

        // Example: 0.5, 0.5, 0.5 with no alpha becomes 127, 127, 127 at alpha 255, since toInt
        // truncates 127.5. Components such as 200, 100, 50 skip scaling, and their alpha is used
        // exactly as read.
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * Never returns normally: every DataStoreException is rethrown to the caller.
     */
    override fun handleError(e: DataStoreException): Any {
        throw e
    }

    /**
     * An argument that is not a Releasable, null included, fails the cast with an exception before
     * release() is reached.
     */
    override fun release(any: Any?) {
        val releasable = any as Releasable
        releasable.release()
    }
}
