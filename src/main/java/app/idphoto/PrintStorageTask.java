/*
 * Saves a print sheet through PhotoSaveTask. renderBitmap draws a layout built from editBitmap at
 * its full pixel size, and saveBitmap writes that image into publicDir and records publicFilePath.
 * createPhotoItem then stores a record through PhotoDao that points at that file and carries the
 * sheet's paper measurements. createPhotoItem reads publicFilePath, which only a successful
 * saveBitmap sets, so it depends on saveBitmap running first. buildProto returns null, so no proto
 * snapshot is built for prints.
 */
package app.idphoto;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;

import app.files.FileNameUtils;
import app.photo.db.PhotoDao;
import app.print.PrintLayout;

import com.google.protobuf.MessageLite;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PrintStorageTask extends PhotoSaveTask {
    public final PrintLayout editBitmap;

    public PrintStorageTask(Context context, SaveCallback callback, PrintLayout editBitmap) {
        super(context, callback);
        this.editBitmap = editBitmap;
    }

    @Override
    public final MessageLite buildProto(Bitmap result) {
        return null;
    }

    @Override
    public final IDPhotoItem createPhotoItem(PhotoDao dao, Uri uri, String sizeName) {
        // ContentUris.parseId takes the Uri's last path segment as the id and throws if that
        // segment is not a number.
        final long id = ContentUris.parseId(uri);
        final String displayName = FileNameUtils.getDisplayName(sizeName);
        IDPhotoItem item = new IDPhotoItem(id);
        item.displayName = displayName;
        item.sizeName = publicFilePath;
        item.pixelWidth = editBitmap.getPixelWidth();
        item.pixelHeight = editBitmap.getPixelHeight();
        item.rotation = editBitmap.photoItem.rotation;
        // dataPath gets the title derived from the display name, while sizeName holds the full
        // saved file path.
        item.dataPath = FileNameUtils.getTitle(displayName);
        item.dateAdded = System.currentTimeMillis();
        item.widthInch = editBitmap.paper.inchWidth;
        item.heightInch = editBitmap.paper.inchHeight;
        item.widthMm = editBitmap.paper.mmWidth;
        item.heightMm = editBitmap.paper.mmHeight;
        item.sizeType = 4;
        item.dpi = editBitmap.paper.titleRes;
        item.title = editBitmap.paper.key;
        dao.insertMyPhoto(item);
        return item;
    }

    @Override
    public final Bitmap renderBitmap() {
        Bitmap bitmap = null;
        if (null != editBitmap) {
            // Lays out a new PrintLayout made from editBitmap rather than editBitmap itself, and
            // the target keeps the source bitmap's config. Returns null when editBitmap is null.
            final PrintLayout layout = new PrintLayout(editBitmap);
            final int pixelWidth = layout.getPixelWidth();
            final int pixelHeight = layout.getPixelHeight();
            bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, layout.bitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            layout.layoutBitmaps(0, 0, pixelWidth, pixelHeight);
            layout.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public final boolean saveBitmap(String fileName, Bitmap bitmap) {
        boolean isSuccess = false;
        if (null != publicDir) {
            final File file = new File(publicDir, fileName);
            boolean exists = file.exists();
            if (!exists) {
                try {
                    exists = file.createNewFile();
                } catch (IOException e) {
                    isSuccess = false;
                    Log.e("PrintStorageRunnable", "IOException " + e.getMessage());
                }
            }
            if (exists) {
                try (FileOutputStream os = new FileOutputStream(file)) {
                    bitmap.compress(compressFormat, 100, os);
                    os.flush();
                    publicFilePath = file.getPath();
                    isSuccess = true;
                } catch (IOException e) {
                    isSuccess = false;
                    Log.e("PrintStorageRunnable", "IOException " + e.getMessage());
                }
            }
        }
        return isSuccess;
    }
}
