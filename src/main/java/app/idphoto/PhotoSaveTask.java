/*
 * Saves one rendered photo in up to three places and reports the outcome through a weakly held
 * callback. run drives the whole job on the calling thread: it resolves a private and a public app
 * directory, asks the subclass for a bitmap, picks a per-day numbered file name, and writes the
 * primary image either through a pending MediaStore row or to a plain file that is then
 * registered. It then writes a subclass-built protobuf and a second image copy. filePath,
 * privateFilePath and publicFilePath are shared state filled in along the way, and createPhotoItem
 * and cleanup read them afterwards, so they only mean something once run has reached the save
 * steps.
 */
package app.idphoto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.google.protobuf.MessageLite;

import androidx.startup.AppInitializer;

import app.exif.ExifWriter;
import app.files.FileDeleter;
import app.files.FileNameUtils;
import app.photo.db.PhotoDao;
import app.text.TextJoiner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.TimeZone;

public abstract class PhotoSaveTask implements Runnable {
    public final Context context;
    public final ContentResolver resolver;
    public final PhotoDao dao;
    /**
     * Held weakly and read once at the start of run; if the callback has been collected by then,
     * the save still runs but no result is reported.
     */
    public final WeakReference<SaveCallback> callbackRef;
    /**
     * Store named after the package; here it only keeps the per-date counters used by
     * generateFileName.
     */
    public final SharedPreferences prefs;
    /**
     * Sent only with scoped-storage MediaStore inserts, where it places the image under DCIM
     * followed by the configured prefix.
     */
    public final String relativePath;
    /**
     * publicDir and privateDir are assigned at the start of run; with a non-null context
     * getStorageDir never returns null, so both are set by the time saveBitmap runs.
     */
    public String publicDir;
    public String privateDir;
    /**
     * Starts as the configured output directory plus the generated name; saveToMediaStore may
     * replace it with the path MediaStore reports, and later steps use whichever value is current.
     */
    public String filePath;
    /**
     * Set only after the protobuf file has been written, so cleanup and subclasses see null when
     * no private write happened.
     */
    public String privateFilePath;
    /**
     * Set only after the image copy has been compressed and flushed into the public directory.
     */
    public String publicFilePath;
    /**
     * Taken from StorageConfig at construction, so it drives the extension, MIME type and encoder
     * even if the config changes later; outputDir, by contrast, is read in run.
     */
    public Bitmap.CompressFormat compressFormat;

    public PhotoSaveTask(Context context, SaveCallback callback) {
        this.context = context;
        this.resolver = context.getContentResolver();
        // AndroidX Startup creates the database component once and returns the cached instance on
        // later calls, so each task shares it.
        this.dao = ((IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class)).photoDao();
        this.callbackRef = new WeakReference<>(callback);
        this.prefs = context.getSharedPreferences(context.getPackageName(), 0);
        StorageConfig config = StorageConfig.getInstance();
        this.compressFormat = config.format;
        this.relativePath = Environment.DIRECTORY_DCIM + File.separator + config.prefix;
    }

    /**
     * Returning null makes run report failure without writing anything.
     */
    public abstract Bitmap renderBitmap();

    /**
     * Called only after every save step succeeded, with the final URI and the current filePath.
     */
    public abstract IDPhotoItem createPhotoItem(PhotoDao dao, Uri uri, String filePath);

    /**
     * A null result skips the private file without counting as a failure.
     */
    public abstract MessageLite buildProto(Bitmap bitmap);

    /**
     * Hook called after the primary image is written and before the copies; the default does
     * nothing.
     */
    public void onPhotoSaved(PhotoDao dao) {
    }

    /**
     * Uses the app's external files directory for the given type when storage is mounted or not
     * removable; otherwise, or after a logged exception, falls back to the internal files
     * directory. Only a null context yields null.
     */
    public final String getStorageDir(Context context, String type) {
        if (context == null) {
            return null;
        } else {
            String path = null;

            try {
                if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                    File file = context.getExternalFilesDir(type);
                    if (file != null) {
                        path = file.exists() ? file.getPath() : (file.createNewFile() ? file.getPath() : path);
                    }
                }
            } catch (NullPointerException e) {
                Log.e("BaseStorageRunnable", "NullPointerException " + e.getMessage());
            } catch (IOException e) {
                Log.e("BaseStorageRunnable", "IOException  " + e.getMessage());
            }

            return path == null ? context.getFilesDir().getPath() : path;
        }
    }

    /**
     * Keys are MediaStore column names given as plain strings; filePath must already be set,
     * because the display name and title are derived from it.
     */
    public final ContentValues buildContentValues(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put("width", bitmap.getWidth());
        values.put("height", bitmap.getHeight());
        values.put("_display_name", FileNameUtils.getDisplayName(this.filePath));
        values.put("title", FileNameUtils.getTitle(this.filePath));
        // On scoped storage the absolute path is left out; the location comes from relative_path,
        // which saveToMediaStore adds.
        if (!PhotoFiles.isScopedStorage) {
            values.put("_data", this.filePath);
        }

        String mimeType = this.getMimeType();
        // A format other than JPEG, PNG or WEBP sends no MIME type column at all.
        if (mimeType != null) {
            values.put("mime_type", mimeType);
        }

        return values;
    }

    /**
     * Keeps one counter per distinct dateStr under a prefixed key and appends it to the name
     * without a separator. Example: a stored count of 2 becomes 3, giving "IDPhoto_" + dateStr +
     * "3" plus the format's extension.
     */
    public final String generateFileName(Bitmap.CompressFormat format) {
        String dateStr = androidx.appcompat.widget.k_2.m(System.currentTimeMillis());
        String key = TextJoiner.join("key-year-month-day-count-", dateStr);
        int count = this.prefs.getInt(key, 0) + 1;
        // apply writes to disk asynchronously, but the in-memory value updates at once, so the
        // next call in this process sees the new count.
        this.prefs.edit().putInt(key, count).apply();
        String baseName = "IDPhoto_" + dateStr + count;
        return PhotoFiles.addExtension(baseName, format);
    }

    public final String getMimeType() {
        if (this.compressFormat == Bitmap.CompressFormat.JPEG) {
            return "image/jpeg";
        } else if (this.compressFormat == Bitmap.CompressFormat.PNG) {
            return "image/png";
        } else if (this.compressFormat == Bitmap.CompressFormat.WEBP) {
            return "image/webp";
        } else {
            return null;
        }
    }

    // Writes the serialized annotation data to the private directory and the rendered image to the public one
    public boolean saveBitmap(String title, Bitmap bitmap) {
        // status starts true and a null directory is simply skipped, so with both directories null
        // the method reports success without writing anything.
        boolean status = true;
        if (this.privateDir != null) {
            // The private file is named by getTitle(title), while the public copy below keeps the
            // full title.
            File file = new File(this.privateDir, FileNameUtils.getTitle(title));
            boolean exists = file.exists();
            if (!exists) {
                try {
                    exists = file.createNewFile();
                } catch (IOException e) {
                    Log.e("BaseStorageRunnable", "IOException " + e.getMessage());
                    status = false;
                }
            }

            if (exists) {
                try {
                    MessageLite proto = this.buildProto(bitmap);
                    if (proto != null) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            proto.writeTo(fileOutputStream);
                            this.privateFilePath = file.getPath();
                            fileOutputStream.flush();
                        } catch (IOException e) {
                            Log.e("BaseStorageRunnable", "IOException " + e.getMessage());
                            status = false;
                        }
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("BaseStorageRunnable", "error  " + e);
                    status = false;
                }
            } else {
                status = false;
            }
        }

        if (this.publicDir != null) {
            File publicFile = new File(this.publicDir, title);
            boolean exists = publicFile.exists();
            if (!exists) {
                try {
                    exists = publicFile.createNewFile();
                } catch (IOException e) {
                    Log.e("BaseStorageRunnable", "IOException " + e.getMessage());
                    status = false;
                }
            }

            if (exists) {
                try (FileOutputStream fos = new FileOutputStream(publicFile)) {
                    // Quality 100 is passed for every format; PNG is lossless and ignores it.
                    bitmap.compress(this.compressFormat, 100, fos);
                    fos.flush();
                    this.publicFilePath = publicFile.getPath();
                } catch (IOException e) {
                    Log.e("BaseStorageRunnable", "IOException " + e.getMessage());
                    // A failed public write returns at once; the result is the same false that
                    // status would give.
                    return false;
                }
            } else {
                status = false;
            }
        }

        return status;
    }

    /**
     * Undoes a failed save: the MediaStore row first, then the primary file, then both copies, and
     * finally reports failure. Each step checks for null or a missing file, so it can run after a
     * partial save.
     */
    public final void cleanup(Uri uri, SaveCallback callback) {
        if (uri != null) {
            this.resolver.delete(uri, null, null);
        }

        File file = new File(this.filePath);
        if (file.exists()) {
            try {
                // File.delete does not remove a non-empty directory, so the contents are removed
                // first; exceptions in either step are swallowed.
                if (file.isDirectory()) {
                    FileDeleter.deleteDirectory(file);
                }
            } catch (Exception e) {
                // deletion is best effort
            }
            try {
                file.delete();
            } catch (Exception e) {
                // deletion is best effort
            }
        }

        if (this.publicFilePath != null) {
            File pfile = new File(this.publicFilePath);
            if (pfile.exists()) {
                pfile.delete();
            }
        }

        if (this.privateFilePath != null) {
            File pfile = new File(this.privateFilePath);
            if (pfile.exists()) {
                pfile.delete();
            }
        }

        if (callback != null) {
            callback.onFailed();
        }

    }

    @Override
    public final void run() {
        // Both directories are resolved before rendering so that saveBitmap has its targets ready.
        this.privateDir = this.getStorageDir(this.context, Environment.DIRECTORY_DOWNLOADS);
        this.publicDir = this.getStorageDir(this.context, Environment.DIRECTORY_PICTURES);
        // The strong reference taken here keeps the callback alive for the rest of this run,
        // including the media scanner listener below.
        SaveCallback callback = this.callbackRef.get();

        try {
            Bitmap bitmap = this.renderBitmap();
            if (bitmap != null) {
                String fileName = this.generateFileName(this.compressFormat);
                // outputDir is read now rather than in the constructor, unlike format and prefix.
                this.filePath = StorageConfig.getInstance().outputDir + File.separator + fileName;
                Uri uri = null;
                boolean savedState = false;

                try {
                    if (PhotoFiles.isScopedStorage) {
                        uri = this.saveToMediaStore(bitmap);
                    } else {
                        uri = this.saveToFile(bitmap);
                    }

                    // If the primary save throws, neither the hook nor saveBitmap runs and
                    // savedState stays false; if saveToFile just returns null, both still run.
                    this.onPhotoSaved(this.dao);
                    savedState = this.saveBitmap(fileName, bitmap);
                } catch (IOException e) {
                    Log.e("BaseStorageRunnable", "WriteFile IOException " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e("BaseStorageRunnable", "WriteFile IllegalArgumentException " + e.getMessage());
                }

                // A null uri covers a failed insert, a file that could not be created and a caught
                // exception; the media scanner then gets a chance to register filePath and supply
                // a URI.
                if (uri == null) {
                    String mimeType = this.getMimeType();
                    // Copied into an effectively final local so the anonymous listener can read
                    // it.
                    boolean finalSavedState = savedState;
                    MediaScannerConnection.scanFile(this.context, new String[]{this.filePath}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public final void onScanCompleted(String path, Uri uri) {
                            // Success needs both a URI from the scanner and successful copies;
                            // otherwise cleanup removes whatever was written.
                            boolean scanSuccess = uri != null && finalSavedState;
                            if (scanSuccess) {
                                IDPhotoItem item = PhotoSaveTask.this.createPhotoItem(PhotoSaveTask.this.dao, uri, PhotoSaveTask.this.filePath);
                                if (callback != null) {
                                    callback.onSaved(uri, PhotoSaveTask.this.filePath, item);
                                }
                            }

                            if (!scanSuccess) {
                                PhotoSaveTask.this.cleanup(uri, callback);
                            }

                        }
                    });
                } else if (savedState) {
                    IDPhotoItem item = this.createPhotoItem(this.dao, uri, this.filePath);
                    if (callback != null) {
                        callback.onSaved(uri, this.filePath, item);
                    }
                } else {
                    // A URI exists but the copies failed, so cleanup also deletes that MediaStore
                    // row.
                    this.cleanup(uri, callback);
                }
            } else if (callback != null) {
                callback.onFailed();
            }
        } catch (OutOfMemoryError e) {
            if (callback != null) {
                callback.onFailed();
            }
        }

    }

    /**
     * Inserts a pending row, streams the image into it, then clears the pending flag; any write
     * failure deletes the row and rethrows. A null insert result returns null without writing.
     */
    public final Uri saveToMediaStore(Bitmap bitmap) throws IOException {
        ContentValues values = this.buildContentValues(bitmap);
        // Pending rows are hidden from other apps until is_pending is set back to 0 below.
        values.put("is_pending", 1);
        values.put("relative_path", this.relativePath);
        Uri uri = this.resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                try (ParcelFileDescriptor fd = this.resolver.openFileDescriptor(uri, "w", null)) {
                    // A null descriptor is turned into an IOException so the catch below removes
                    // the row.
                    if (fd == null) {
                        throw new IOException("OpenFileDescriptor failed");
                    }
                    try (OutputStream os = new FileOutputStream(fd.getFileDescriptor())) {
                        // JPEG goes through ExifWriter with a DateTime tag stamped with the
                        // current time in the default zone; other formats are compressed directly
                        // at quality 100.
                        if (this.compressFormat == Bitmap.CompressFormat.JPEG) {
                            ExifWriter writer = new ExifWriter();
                            writer.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault());
                            writer.writeExif(bitmap, os);
                        } else {
                            bitmap.compress(this.compressFormat, 100, os);
                        }
                    }
                }

                ContentValues updateValues = new ContentValues();
                updateValues.put("is_pending", 0);
                this.resolver.update(uri, updateValues, null, null);
            } catch (IOException | RuntimeException e) {
                this.resolver.delete(uri, null, null);
                throw e;
            }
            // Refreshes filePath from the row's _data column; if the cursor is null or empty, the
            // outputDir-based path stays.
            Cursor cursor = this.resolver.query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    this.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                }

                cursor.close();
            }
        }

        return uri;
    }

    /**
     * Writes the image straight to filePath and then registers it by inserting a row that carries
     * that path in _data. It returns null when the file cannot be created, and the insert may also
     * return null; in both cases run falls back to media scanning.
     */
    public final Uri saveToFile(Bitmap bitmap) throws IOException {
        File file = new File(this.filePath);
        boolean created = true;
        if (!file.exists()) {
            File parent = file.getParentFile();
            // Only the immediate parent directory is created, since mkdir does not create missing
            // ancestors.
            if (parent == null || parent.exists() || parent.mkdir()) {
                created = file.createNewFile();
            }
        }

        if (!created) {
            return null;
        } else {
            try (OutputStream os = new FileOutputStream(this.filePath)) {
                if (this.compressFormat == Bitmap.CompressFormat.JPEG) {
                    ExifWriter writer = new ExifWriter();
                    writer.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault());
                    writer.writeExif(bitmap, os);
                } else {
                    bitmap.compress(this.compressFormat, 100, os);
                    os.flush();
                }
            }

            ContentValues values = this.buildContentValues(bitmap);
            return this.resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
