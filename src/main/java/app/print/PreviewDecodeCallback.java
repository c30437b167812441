/*
 * Handler callback that decodes an ID photo for the print preview and hands the result to the
 * preview's own handler. It acts only on messages whose what is 1 and whose payload is an
 * IDPhotoItem. The image comes from the item's URI when that can be opened, otherwise from a file
 * path. An IOException is logged, and when no bitmap results nothing is posted.
 */
package app.print;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.widgets.print.PrintPreView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.UriUtils;

public final class PreviewDecodeCallback implements Handler.Callback {
    public final PrintPreView printView;

    public PreviewDecodeCallback(PrintPreView printPreView) {
        this.printView = printPreView;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        PrintPreView printPreView = this.printView;
        String str;
        if (msg.what == 1) {
            Object object = msg.obj;
            if (object instanceof IDPhotoItem) {
                IDPhotoItem idPhotoItem = (IDPhotoItem) object;
                Uri uri = idPhotoItem.getUri();
                Bitmap bitmap = null;
                ContentResolver contentResolver = printPreView.getContext().getContentResolver();
                try {
                    InputStream inputStream = null;
                    // The URI is preferred; the fallback treats sizeName as a file path, and a
                    // null path or missing file leaves the stream null so nothing is decoded.
                    if (UriUtils.canOpenUri(contentResolver, uri)) {
                        inputStream = contentResolver.openInputStream(uri);
                    } else {
                        String path = idPhotoItem.sizeName;
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                inputStream = new FileInputStream(file);
                            }
                        }
                    }
                    if (inputStream != null) {
                        // decodeStream yields null for data it cannot decode, which also skips the
                        // post below.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    }
                } catch (IOException e) {
                    StringBuilder builder = new StringBuilder("decodeItem: IOException ");
                    builder.append(e.getMessage());
                    str = builder.toString();
                    Log.e("PrintPreView", str);
                }
                if (bitmap != null) {
                    // Posting to printPreView.handler runs the layout update and the view calls on
                    // that handler's thread instead of this one.
                    printPreView.handler.post(new BitmapUpdater(printPreView, bitmap));
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
