package app.exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes a bitmap as a JPEG that carries the EXIF tags added before.
 */
public final class ExifWriter {
    public static final String DATE_TIME_TAG = ExifInterface.TAG_DATETIME;

    private final Map<String, String> tags = new LinkedHashMap<>();

    /** The tag holds the given time, as EXIF writes dates, in the given time zone. */
    public void addDateTimeTag(String tag, long millis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        tags.put(tag, format.format(millis));
    }

    /** Compresses the bitmap at quality 100, adds the tags and copies the result to out. */
    public void writeExif(Bitmap bitmap, OutputStream out) throws IOException {
        File file = File.createTempFile("exif", ".jpg");
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                exif.setAttribute(tag.getKey(), tag.getValue());
            }
            exif.saveAttributes();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            out.flush();
        } finally {
            file.delete();
        }
    }
}
