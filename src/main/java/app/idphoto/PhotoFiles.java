/*
 * Storage settings shared by the savers: whether scoped storage applies, the public Pictures
 * folder, the name prefix and a timestamped name format, plus a helper mapping a compress format
 * to a file extension.
 */
package app.idphoto;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import app.text.TextJoiner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @ClassName PhotoFiles
 * @Description 文件存储配置
 */

public final class PhotoFiles {

    /**
     * True only above API level Q; PhotoItemSaver then inserts through MediaStore and leaves out
     * the DATA column.
     */
    public static final boolean isScopedStorage;

    static {
        isScopedStorage = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    private final static String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    public final static String PREFIX = "IDPhoto";
    public final static SimpleDateFormat fileDateFormat = new SimpleDateFormat("'" + PREFIX + "'_yyyyMMdd_HHmmss", Locale.getDefault());

    /**
     * PNG and WEBP get matching suffixes, while JPEG and every other format fall through to .jpg.
     */
    public static String addExtension(String fileName, Bitmap.CompressFormat format) {
        switch (format) {
            case PNG:
                fileName = TextJoiner.join(fileName, ".png");
                break;
            case WEBP:
                fileName = TextJoiner.join(fileName, ".webp");
                break;
            default:
                fileName = TextJoiner.join(fileName, ".jpg");
                break;
        }
        return fileName;
    }
}
