package util;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the EXIF orientation of a JPEG held in memory.
 */
public final class ArrayLists {

    /** The EXIF of jpeg, or null when it can't be read. */
    public static ExifInterface parseExif(byte[] jpeg) {
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            return null;
        }
    }

    /** The clockwise turn in degrees (0, 90, 180 or 270) that shows the image upright; 0 without EXIF. */
    public static int getOrientation(ExifInterface exif) {
        return exif != null ? exif.getRotationDegrees() : 0;
    }
}
