/*
 * Derives midpoints and square touch areas from a four-corner outline passed as one flat array of
 * eight floats. The touch size is read once from a resource dimension at construction. Both update
 * methods read the same array and write into fields allocated once, so each call overwrites the
 * previous result in place. Each handle square shares its center with one of the four points.
 */
package app.cutout;

import android.content.res.Resources;
import android.graphics.RectF;

import idphoto.ai.portrait.passport.R;

public final class CutoutShape {
    public float borderPointSize;
    public float touchRadius;
    public RectF handleTopLeft = new RectF();
    public RectF handleTopRight = new RectF();
    public RectF handleBottomLeft = new RectF();
    public RectF handleBottomRight = new RectF();
    public Point2 pointTop = new Point2();
    public Point2 pointBottom = new Point2();
    public Point2 pointLeft = new Point2();
    public Point2 pointRight = new Point2();

    public CutoutShape(Resources resources) {
        this.borderPointSize = resources.getDimension(R.dimen.cutout_shape_border_point_size);
        // Twice the border point size: 6 px gives 12, so each handle square is 24 px wide.
        touchRadius = borderPointSize * 2;
    }

    /**
     * Corners are x,y pairs at indices 0-1, 2-3, 4-5 and 6-7, and a shorter array throws. Top-left
     * uses the first and third corners, top-right the first and second, bottom-left the second and
     * fourth, and bottom-right the third and fourth.
     */
    public final void updateHandleRects(float[] corners) {
        // Each handle is centered on the midpoint between two corners
        float hx0 = corners[0], hy0 = corners[1];
        float hx1 = corners[4], hy1 = corners[5];
        final float centerX1 = (hx0 + hx1) * .5f, centerY1 = (hy0 + hy1) * .5f;
        hx0 = corners[0];
        hy0 = corners[1];
        hx1 = corners[2];
        hy1 = corners[3];
        final float centerX2 = (hx0 + hx1) * .5f, centerY2 = (hy0 + hy1) * .5f;
        hx0 = corners[2];
        hy0 = corners[3];
        hx1 = corners[6];
        hy1 = corners[7];
        final float centerX = (hx0 + hx1) * .5f, centerY = (hy0 + hy1) * .5f;
        hx0 = corners[4];
        hy0 = corners[5];
        hx1 = corners[6];
        hy1 = corners[7];
        final float centerX0 = (hx0 + hx1) * .5f, centerY0 = (hy0 + hy1) * .5f;

        // A first corner at (0,0) and a third at (100,0) put top-left's center at (50,0), and
        // radius 12 then gives the rect (38,-12,62,12).
        float size = touchRadius;
        handleTopLeft.set(centerX1 - size, centerY1 - size,
                centerX1 + size, centerY1 + size);
        handleTopRight.set(centerX2 - size, centerY2 - size,
                centerX2 + size, centerY2 + size);
        handleBottomLeft.set(centerX - size, centerY - size,
                centerX + size, centerY + size);
        handleBottomRight.set(centerX0 - size, centerY0 - size,
                centerX0 + size, centerY0 + size);
    }

    /**
     * Uses the same pairings as updateHandleRects: top sits at the top-left handle's center,
     * bottom at bottom-left, left at top-right and right at bottom-right.
     */
    public final void updatePoints(float[] corners) {
        // Each point is the midpoint between two corners
        float hx0 = corners[0], hy0 = corners[1];
        float hx1 = corners[4], hy1 = corners[5];
        pointTop.x = (hx0 + hx1) * .5f;
        pointTop.y = (hy0 + hy1) * .5f;
        hx0 = corners[2];
        hy0 = corners[3];
        hx1 = corners[6];
        hy1 = corners[7];
        pointBottom.x = (hx0 + hx1) * .5f;
        pointBottom.y = (hy0 + hy1) * .5f;
        hx0 = corners[0];
        hy0 = corners[1];
        hx1 = corners[2];
        hy1 = corners[3];
        pointLeft.x = (hx0 + hx1) * .5f;
        pointLeft.y = (hy0 + hy1) * .5f;
        hx0 = corners[4];
        hy0 = corners[5];
        hx1 = corners[6];
        hy1 = corners[7];
        pointRight.x = (hx0 + hx1) * .5f;
        pointRight.y = (hy0 + hy1) * .5f;
    }
}
