/*
 * Reads an ID photo's image, stores it in the device image collection and reports the result
 * through a weakly held SaveCallback. run decodes the image from the file named by sizeName, or
 * else from the item's Uri. It then builds path from the configured output folder and a
 * counter-based name, and calls insertMediaStore on scoped storage or saveToFile otherwise; both
 * fill rows through buildContentValues. The mutable path field ties these steps together: it must
 * be set before either save method runs, and insertMediaStore replaces it with the DATA value read
 * back from the new row.
 */
package app.idphoto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import app.exif.ExifWriter;
import app.files.FileNameUtils;
import app.text.TextJoiner;
import app.util.UriUtils;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.TimeZone;

/**
 * @ClassName PhotoItemSaver
 * @Description 人像照片存储到多媒体库中，包含存储为文件
 */

public final class PhotoItemSaver implements Runnable {
    public final Context context;
    public final IDPhotoItem photoItem;
    public final ContentResolver resolver;
    public final SharedPreferences prefs;
    /**
     * Held weakly so this task does not keep the caller alive; run reads it once, and if it has
     * been cleared, no onSaved or onFailed call is made there.
     */
    public final WeakReference<SaveCallback> callbackRef;
    /**
     * Null until run sets it; buildContentValues, saveToFile and the media scan all read it.
     */
    public String path;
    /**
     * format and relativePath are fixed from StorageConfig at construction, so later config
     * changes do not affect a saver already built.
     */
    public final Bitmap.CompressFormat format;
    public final String relativePath;

    public PhotoItemSaver(Context context, IDPhotoItem photoItem, SaveCallback callback) {
        this.context = context;
        this.photoItem = photoItem;
        this.resolver = context.getContentResolver();
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        callbackRef = new WeakReference<>(callback);
        final StorageConfig config = StorageConfig.getInstance();
        this.format = config.format;
        relativePath = Environment.DIRECTORY_DCIM + File.separator + config.prefix;
    }

    /**
     * Width and height come from the bitmap, and display name and title from path; DATA is set
     * only without scoped storage, and MIME_TYPE is left out when mimeType returns null.
     */
    public ContentValues buildContentValues(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, FileNameUtils.getDisplayName(path));
        values.put(MediaStore.Images.ImageColumns.TITLE, FileNameUtils.getTitle(path));
        if (!PhotoFiles.isScopedStorage) {
            values.put(MediaStore.Images.ImageColumns.DATA, path);
        }
        final String mimeType = mimeType();
        if (null != mimeType) {
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        }
        return values;
    }

    /**
     * Keeps a counter in preferences, keyed by the string formatted from the current time. For
     * example, a stored count of 2 becomes 3; that value is saved back and appended directly after
     * the string, before the extension. A string not seen before starts at 1.
     */
    public String createFileName(Bitmap.CompressFormat compressFormat) {
        final String dataFormat = androidx.appcompat.widget.k_2.m(System.currentTimeMillis());
        final String key = TextJoiner.join("key-year-month-day-count-", dataFormat);
        int count = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, count).apply();
        return PhotoFiles.addExtension(PhotoFiles.PREFIX + "_" + dataFormat + count, compressFormat);
    }

    /**
     * Null when format is null or outside the three mapped formats.
     */
    public String mimeType() {
        String mimeType = null;
        if (null != format) {
            switch (format) {
                case JPEG:
                    mimeType = "image/jpeg";
                    break;
                case PNG:
                    mimeType = "image/png";
                    break;
                case WEBP:
                    mimeType = "image/webp";
                    break;
            }
        }
        return mimeType;
    }

    /**
     * Inserts the row with IS_PENDING set so it stays hidden until written, writes the bitmap
     * through its file descriptor, then clears IS_PENDING and reads DATA back into path. Returns
     * null without touching path when the insert yields no Uri.
     */
    public Uri insertMediaStore(Bitmap bitmap) throws IOException {
        final ContentValues values = buildContentValues(bitmap);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insertUri != null) {
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(insertUri, "w", null);
            if (pfd == null) {
                throw new IOException("OpenFileDescriptor failed");
            }
            // The descriptor and stream both close on leaving this block, before IS_PENDING is
            // cleared; on a write failure the half-written row is deleted and the error is
            // rethrown to run.
            try (pfd; FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                // JPEG goes through ExifWriter with a date-time tag for the current time in the
                // default time zone; other formats compress at quality 100.
                if (format == Bitmap.CompressFormat.JPEG) {
                    ExifWriter writer = new ExifWriter();
                    writer.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault());
                    writer.writeExif(bitmap, fos);
                } else {
                    bitmap.compress(format, 100, fos);
                }
            } catch (IOException e) {
                resolver.delete(insertUri, null, null);
                throw e;
            }
            ContentValues update = new ContentValues();
            update.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(insertUri, update, null, null);
            final Cursor cursor = resolver.query(insertUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return insertUri;
    }

    /**
     * Uses path as set by run; mkdir creates only the immediate parent, so that parent's own
     * parent must already exist. Returns null when the file cannot be created, and otherwise the
     * Uri of a new row, which may itself be null.
     */
    public Uri saveToFile(final Bitmap bitmap) throws IOException {
        final File file = new File(path);
        boolean isSuccess = true;
        if (!file.exists()) {
            final File parent = file.getParentFile();
            boolean parentReady = true;
            if (null != parent && !parent.exists()) {
                parentReady = parent.mkdir();
            }
            if (parentReady) {
                isSuccess = file.createNewFile();
            }
        }
        if (!isSuccess) {
            return null;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            if (format == Bitmap.CompressFormat.JPEG) {
                ExifWriter writer = new ExifWriter();
                writer.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault());
                writer.writeExif(bitmap, os);
            } else {
                bitmap.compress(format, 100, os);
                os.flush();
            }
        }
        final ContentValues values = buildContentValues(bitmap);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public final void run() {
        final SaveCallback callback = callbackRef.get();
        boolean isError = false;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // A non-null sizeName is treated as a file path and takes precedence over the Uri; the
            // Uri is opened only if UriUtils.canOpenUri allows it, otherwise is stays null and the
            // read counts as failed.
            if (null != photoItem.sizeName) {
                File file = new File(photoItem.sizeName);
                is = new FileInputStream(file);
            } else {
                Uri uri = photoItem.getUri();
                if (UriUtils.canOpenUri(resolver, uri)) {
                    is = resolver.openInputStream(uri);
                }
            }
            if (null != is) {
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
            if (null == bitmap) {
                isError = true;
            }
        } catch (IOException e) {
            Log.e("PhotoItemStorage", "IOException  " + e.getMessage());
            isError = true;
        }
        // onFailed covers read and decode failures, and an IOException while saving.
        if (!isError) {
            try {
                String fileName = createFileName(format);
                // On scoped storage the row's location comes from relativePath, so this path only
                // supplies the display name and title until insertMediaStore replaces it.
                path = StorageConfig.getInstance().outputDir + File.separator + fileName;
                Uri uri;
                if (PhotoFiles.isScopedStorage) {
                    uri = insertMediaStore(bitmap);
                } else {
                    uri = saveToFile(bitmap);
                }
                // When neither save method returns a Uri, the path is handed to a media scan, and
                // reporting goes through MediaScanListener instead of onSaved here.
                if (null == uri) {
                    String mimeType = mimeType();
                    MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, new MediaScanListener(this, callback));
                } else {
                    if (null != callback) {
                        callback.onSaved(uri, path, photoItem);
                    }
                }
            } catch (IOException e) {
                Log.e("PhotoItemStorage", "IOException  " + e.getMessage());
                isError = true;
            }
        }
        if (isError && null != callback) {
            callback.onFailed();
        }
    }
}
