package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads, turns and scales the photos the app loads, and rebuilds a bitmap saved in a BitmapPb.
 */
public final class BitmapDecoder {
    /** The longest side a loaded photo keeps. */
    public static final int MAX_SIZE = 1920;

    /** The clockwise rotation, in degrees, that the image's EXIF orientation asks for. */
    public static float getRotation(InputStream in) throws IOException {
        return new ExifInterface(in).getRotationDegrees();
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the bitmap down, keeping its shape, until its longest side is at most MAX_SIZE. */
    public static Bitmap normalize(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIZE) {
            return bitmap;
        }
        float scale = (float) MAX_SIZE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** The pixels are stored as copyPixelsToBuffer writes them from an ARGB_8888 bitmap. */
    public static Bitmap decode(IDPhotosPb$BitmapPb pb) {
        Bitmap bitmap = Bitmap.createBitmap(pb.getWidth(), pb.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pb.getPixels().toByteArray()));
        return bitmap;
    }
}
