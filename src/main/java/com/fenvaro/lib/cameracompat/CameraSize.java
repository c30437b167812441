package com.fenvaro.lib.cameracompat;

import android.graphics.Point;

/**
 * One preview or picture size a camera offers. Sizes order by their pixel count, smallest first.
 */
public final class CameraSize implements Comparable<CameraSize> {
    /** aspectRatio of a 4:3 size, in either orientation. */
    public static final int RATIO_4_3 = 3;
    /** aspectRatio of any other size. */
    public static final int RATIO_OTHER = 0;

    public final Point dimension;
    public final int aspectRatio;

    public CameraSize(int width, int height) {
        dimension = new Point(width, height);
        aspectRatio = width * 3 == height * 4 || height * 3 == width * 4 ? RATIO_4_3 : RATIO_OTHER;
    }

    @Override
    public int compareTo(CameraSize other) {
        return Long.compare((long) dimension.x * dimension.y, (long) other.dimension.x * other.dimension.y);
    }
}
