package app.cutout;

/**
 * The shape view's placement and gesture state, saved with a shape cut-out so that reopening the
 * dialog puts the shape back where it was.
 */
public final class CutoutState {
    public float translateX, translateY, scale, centerX, centerY, rotation, lastScale, startAngle,
            startDistance, pivotX, pivotY, lastX, lastY, downX, downY, moveX, moveY, midX, midY,
            startX, startY, angle, offsetX, offsetY;
}
