/*
 * Mutable float coordinate pair, overwritten in place by CutoutShape.
 */
package app.cutout;

public final class Point2 {
    public float x;
    public float y;
}
