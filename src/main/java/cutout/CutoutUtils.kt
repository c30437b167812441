/*
 * Static helpers reached through the companion object: index and state checks that throw with
 * formatted messages, a reflective factory for a gallery callback, small integer and string
 * predicates, and geometry that measures how far a rectangle's corners reach past a rotated quad.
 * The index checks build their messages through formatPositionError, and computeEdgeRatio gets
 * every distance from pointLineDistance. The attribute arrays and the two pool objects are created
 * once, when the companion is initialized, and are shared by every caller. The class itself also
 * serves as a Gson ObjectConstructor that hands out a new empty list on each request.
 */
package cutout

import android.graphics.RectF
import android.graphics.Region
import android.util.Log

import solsarex.dialog.SolsaRexDialogFragment

import com.google.gson.internal.ObjectConstructor

import common.IndexedAction
import common.IndexedCallback

import gallery.GalleryCallback

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt


/**
 * Open, so it can be subclassed; its only instance member here is construct, and all other
 * behaviour sits in the companion.
 */
open class CutoutUtils : SolsaRexDialogFragment.SolsaRexListener, ObjectConstructor<Any> {


    companion object {
        /**
         * Kotlin arrays are mutable, so any caller that writes into one of these arrays changes it
         * for every other user.
         */
        @JvmField
        val DRAWABLE_STATE_ATTRS = intArrayOf(
            android.R.attr.dither,
            android.R.attr.visible,
            android.R.attr.variablePadding,
            android.R.attr.constantSize,
            android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
        )
        /**
         * Holds two attribute ids, in this order.
         */
        @JvmField
        val ID_DRAWABLE_ATTRS = intArrayOf(
            android.R.attr.id,
            android.R.attr.drawable
        )
        /**
         * Lists drawable first, then toId, fromId and reversible.
         */
        @JvmField
        val TRANSITION_ATTRS = intArrayOf(
            android.R.attr.drawable,
            android.R.attr.toId,
            android.R.attr.fromId,
            android.R.attr.reversible
        )

        /**
         * Only builds the message and never checks index against size, so the caller decides the
         * index is bad. Example: (-1, 5, "start index") gives "start index (-1) must not be
         * negative", and (7, 5, "end index") gives "end index (7) must not be greater than size
         * (5)".
         */
        @JvmStatic
        fun formatPositionError(index: Int, size: Int, desc: String): String {
            // A negative index is reported before size is looked at, so (-1, -3, d) still returns
            // a message instead of throwing.
            return when {
                index < 0 -> String.format("%s (%s) must not be negative", desc, index)
                // A negative size with a non-negative index throws IllegalArgumentException rather
                // than returning a message.
                size >= 0 -> String.format("%s (%s) must not be greater than size (%s)", desc, index, size)
                else -> throw IllegalArgumentException("negative size: $size")
            }
        }

        /**
         * Valid indexes run from 0 to size - 1, and the index comes back unchanged so the call can
         * be used inline.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int): Int {
            // Example: index 3 with size 3 throws IndexOutOfBoundsException "index (3) must be
            // less than size (3)"; index 2 with size -1 throws IllegalArgumentException instead.
            if ((index in 0 until size).not())
                when {
                    index >= 0 -> when {
                        size < 0 -> throw IllegalArgumentException("negative size: $size")
                        else -> String.format("%s (%s) must be less than size (%s)", "index", index, size)
                    }
                    else -> String.format("%s (%s) must not be negative", "index", index)
                }.run { throw IndexOutOfBoundsException(this) }
            return index
        }

        /**
         * Accepts 0 <= start <= end <= size, so end may equal size and an empty range is fine;
         * otherwise it throws, reporting start first, then end, then their order.
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) = when {
            // Example: start 2, end 1, size 5 passes both range tests and fails only the order
            // test, giving "end index (1) must not be less than start index (2)". With size -1
            // even (0, 0) fails, and formatPositionError then throws IllegalArgumentException.
            start < 0 || end < start || end > size -> when {
                (start in 0..size).not() -> formatPositionError(start, size, "start index")
                (end in 0..size).not() -> formatPositionError(end, size, "end index")
                else -> String.format("end index (%s) must not be less than start index (%s)", end, start)
            }.run { throw IndexOutOfBoundsException(this) }
            else -> Unit
        }

        /**
         * Loads the class by name and calls its no-argument constructor through Class.newInstance.
         */
        @JvmStatic
        fun createGalleryCallback(): GalleryCallback? = try {
            // Only the three exceptions below are caught. A ClassCastException, when the class is
            // not a GalleryCallback, or any exception thrown by the constructor still propagates.
            Class.forName("com.fenvaro.photos.gallery.simple.puzzle.GeneratedCGalleryCallbackProxyImpl").newInstance() as GalleryCallback
        } catch (e: ClassNotFoundException) {
            // Each failure is logged under the same tag and turned into a null result, so callers
            // must handle null.
            Log.e("CGalleryCallbackUtils", StringBuilder("ClassNotFoundException  ").append(e.message).toString())
            null
        } catch (e: InstantiationException) {
            Log.e("CGalleryCallbackUtils", StringBuilder("InstantiationException  ").append(e.message).toString())
            null
        } catch (e: IllegalAccessException) {
            Log.e("CGalleryCallbackUtils", StringBuilder("IllegalAccessException  ").append(e.message).toString())
            null
        }

        /** Distance from (x0, y0) to the line a * x + b * y + c = 0. */
        @JvmStatic
        fun pointLineDistance(a: Float, b: Float, c: Float, x0: Float, y0: Float): Double = abs((a * x0 + b * y0 + c) / sqrt((a.toDouble().pow(2) + b.toDouble().pow(2))))

        /**
         * Picks the corner of [mEdgeRect] outside [mPath] that lies farthest from its matching edge of the
         * quad [mPoints], then returns the center's distance to the parallel line through that corner
         * divided by the center's distance to that edge.
         */
        @JvmStatic
        fun computeEdgeRatio(
            mKeepRatio: Float,
            mEdgeRect: RectF,
            mPoints: FloatArray,
            mCurAngle: Float,
            mPath: Region
        ): Float {

            // maxDist starts at 0 and a, b, c at 0. If no corner lies outside mPath, the final
            // division is 0 over 0 and the result is NaN.
            var dist = 0.0
            var maxDist = 0.0
            var a = 0F
            var b = 0F
            var c = 0F

            // Stays at (0, 0) only when no corner is outside, in which case the all-zero line
            // makes its value irrelevant.
            var point = FloatArray(2)

            // Corners are tested in the order top-left, bottom-left, top-right, bottom-right.
            // Region.contains takes ints, so each coordinate is truncated toward zero before the
            // test.
            if (!mPath.contains(mEdgeRect.left.toInt(), mEdgeRect.top.toInt())) {
                point = floatArrayOf(mEdgeRect.left, mEdgeRect.top)
                var x1 = 0F
                var y1 = 0F
                var x2 = 0F
                var y2 = 0F
                // mPoints holds four x, y pairs at indexes 0 to 7. Each 90 degree step of
                // mCurAngle moves the chosen edge one vertex along the quad, and the else branch
                // continues that pattern as if the angle were -270. Angles are matched exactly, so
                // a value such as -89.9 falls into else.
                when {
                    // A mKeepRatio of 0 or NaN matches neither branch here or for bottom-left. The
                    // line then stays all zero and this corner's distance is NaN. The two
                    // right-hand corners use an else branch, so they take their negative-ratio
                    // tables instead.
                    mKeepRatio > 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -90F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        -180F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        else -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                    }
                    // This table is the same, case for case, as the positive-ratio table of the
                    // top-right corner.
                    mKeepRatio < 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        -90F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                        -180F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        else -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                    }
                }

                // Two-point form of the line, a * x + b * y + c = 0. Example: (0,0) to (4,0) gives
                // a = 0, b = 4, c = 0, which is the x-axis, and corner (1,3) is then |12| / 4 = 3
                // from it.
                a = y1 - y2
                b = x2 - x1
                c = x1 * y2 - y1 * x2

                // The first outside corner is taken without comparison, so its line and point
                // become the current choice.
                dist = pointLineDistance(a, b, c, point[0], point[1])
                maxDist = dist
            }

            if (!mPath.contains(mEdgeRect.left.toInt(), mEdgeRect.bottom.toInt())) {
                val corner = floatArrayOf(mEdgeRect.left, mEdgeRect.bottom)
                var x1 = 0F
                var y1 = 0F
                var x2 = 0F
                var y2 = 0F
                when {
                    mKeepRatio > 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -90F -> {
                            x1 = mPoints[6]
                            y1 = mPoints[7]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        -180F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        else -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                    }
                    // Matches the positive-ratio table of the top-left corner, case for case.
                    mKeepRatio < 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -90F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        -180F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        else -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                    }
                }
                val lineA = y1 - y2
                val lineB = x2 - x1
                val lineC = x1 * y2 - y1 * x2

                dist = pointLineDistance(lineA, lineB, lineC, corner[0], corner[1])
                // The comparison is strict, so on equal distances the corner tested earlier keeps
                // the choice.
                if (dist > maxDist) {
                    maxDist = dist
                    a = lineA
                    b = lineB
                    c = lineC
                    point = corner
                }
            }

            if (!mPath.contains(mEdgeRect.right.toInt(), mEdgeRect.top.toInt())) {
                val corner = floatArrayOf(mEdgeRect.right, mEdgeRect.top)

                var x1 = 0F
                var y1 = 0F
                var x2 = 0F
                var y2 = 0F
                when {
                    mKeepRatio > 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        -90F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                        -180F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        else -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                    }
                    else -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                        -90F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -180F -> {
                            x1 = mPoints[6]
                            y1 = mPoints[7]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        else -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                    }
                }
                val lineA = y1 - y2
                val lineB = x2 - x1
                val lineC = x1 * y2 - y1 * x2

                dist = pointLineDistance(lineA, lineB, lineC, corner[0], corner[1])
                if (dist > maxDist) {
                    maxDist = dist
                    a = lineA
                    b = lineB
                    c = lineC
                    point = corner
                }
            }

            if (!mPath.contains(mEdgeRect.right.toInt(), mEdgeRect.bottom.toInt())) {
                val corner = floatArrayOf(mEdgeRect.right, mEdgeRect.bottom)
                var x1 = 0F
                var y1 = 0F
                var x2 = 0F
                var y2 = 0F
                when {
                    mKeepRatio > 0 -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                        -90F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -180F -> {
                            x1 = mPoints[6]
                            y1 = mPoints[7]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        else -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                    }
                    else -> when (mCurAngle) {
                        0F -> {
                            x1 = mPoints[4]
                            y1 = mPoints[5]
                            x2 = mPoints[6]
                            y2 = mPoints[7]
                        }
                        -90F -> {
                            x1 = mPoints[6]
                            y1 = mPoints[7]
                            x2 = mPoints[0]
                            y2 = mPoints[1]
                        }
                        -180F -> {
                            x1 = mPoints[0]
                            y1 = mPoints[1]
                            x2 = mPoints[2]
                            y2 = mPoints[3]
                        }
                        else -> {
                            x1 = mPoints[2]
                            y1 = mPoints[3]
                            x2 = mPoints[4]
                            y2 = mPoints[5]
                        }
                    }
                }
                val lineA = y1 - y2
                val lineB = x2 - x1
                val lineC = x1 * y2 - y1 * x2

                dist = pointLineDistance(lineA, lineB, lineC, corner[0], corner[1])
                if (dist > maxDist) {
                    maxDist = dist
                    a = lineA
                    b = lineB
                    c = lineC
                    point = corner
                }
            }

            // This is the denominator of the result. If the center lies on the chosen edge it is
            // 0, and the result becomes infinite or NaN.
            val distC = pointLineDistance(a, b, c, mEdgeRect.centerX(), mEdgeRect.centerY())
            // Builds the line through the chosen corner parallel to the chosen edge, as a * x
            // + b * y - (a * px + b * py) = 0. Example: edge (0,0)-(4,0) gives slope 0. Corner (1,3)
            // gives the line y = 3. Center (2,1) is 2 from it and 1 from the edge, so the result
            // is 2.
            return (pointLineDistance(a, b, -(a * point[0] + b * point[1]), mEdgeRect.centerX(), mEdgeRect.centerY()) / distC).toFloat()
        }

        /**
         * Returns obj typed as non-null Any. The template turns a null xmsg into the message
         * "null".
         */
        @JvmStatic
        fun xcheckNotNull(obj: Any?, xmsg: Any?): Any = obj ?: throw NullPointerException("$xmsg")
        /**
         * Throws IllegalStateException with no message.
         */
        @JvmStatic
        fun xcheckState(b: Boolean) {
            if (b.not())
                throw IllegalStateException()
        }
        /**
         * The message is built only when the check fails.
         */
        @JvmStatic
        fun xcheckState(b: Boolean, errorMessage: Any?) {
            if (b.not())
                throw IllegalStateException("$errorMessage")
        }

        /**
         * A null array counts as empty. indexOf compares with equals, so a null obj matches a null
         * element.
         */
        @JvmStatic
        fun containsObject(objs: Array<out Any?>?, obj: Any?) = objs.orEmpty().indexOf(obj) >= 0
        @JvmStatic
        fun Int.isOneOrTwo() = when (this) {
            1, 2 -> true
            else -> false
        }

        /**
         * A null origin is written as the text "null", for example "a:null".
         */
        @JvmStatic
        fun formatPair(pre: String, origin: String?) = "$pre:$origin"
        /**
         * Joins three parts with colons, and each null becomes "null".
         */
        @JvmStatic
        fun formatTriple(one: String, pair: String?, two: String?) = "$one:$pair:$two"
        /**
         * True only for 2, 3 and 7.
         */
        @JvmStatic
        fun Int.isSpecialType() = this == 2 || this == 7 || this == 3
        /**
         * && binds tighter than ||, so each receiver value has its own rule. 5 allows any rf but
         * 5; 6 allows any but 6 and 5; 4 allows any but 4; 3 allows 1, 2, 7 and 8; 2 allows 1 and
         * 8; every other receiver gives false. For example 3.canTransition(2) is true but
         * 2.canTransition(3) is false.
         */
        @JvmStatic
        fun Int.canTransition(rf: Int) = when {
            this == 5 && rf != 5 || this == 6 && rf != 6 && rf != 5 || this == 4 && rf != 4 ||
                    this == 3 && (rf == 2 || rf == 7 || rf == 1 || rf == 8) ||
                    this == 2 && (rf == 1 || rf == 8) -> true
            else -> false
        }

        /**
         * True only for 4, 5 and 6, the same receivers that canTransition handles with "anything
         * except" rules.
         */
        @JvmStatic
        fun Int.isSpecialStyle() = this == 5 || this == 6 || this == 4
        /**
         * A single instance, built with argument 4 when the companion is initialized and shared by
         * every caller.
         */
        @JvmField
        val objectPool = IndexedAction(4)
        /**
         * Likewise a single shared instance, built with argument 3.
         */
        @JvmField
        val lockPool = IndexedCallback(3)
    }

    /**
     * Each call returns a new empty ArrayList, so values that Gson fills never share a list.
     */
    override fun construct(): Any = arrayListOf<Any>()
}
