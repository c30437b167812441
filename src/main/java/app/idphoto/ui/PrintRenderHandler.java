/*
 * Handles render messages for the print preview. On what 1 it draws a copy of the preview's
 * PrintLayout into a new bitmap at the layout's full pixel size, then posts a PrintBitmapTask with
 * that bitmap to the fragment's mainHandler6.
 */
package app.idphoto.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import app.base.PrintBitmapTask;
import app.print.PrintLayout;

public final class PrintRenderHandler implements Handler.Callback {
    public final PrintPreviewFragment fragment;

    public PrintRenderHandler(PrintPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PrintPreviewFragment f2 = fragment;
        if (msg.what != 1) {
            return false;
        }
        PrintLayout layout = f2.previewView.getElement();
        if (layout == null) {
            return false;
        }
        // render a copy of the layout at full pixel size
        PrintLayout source = new PrintLayout(layout);
        int deviceW = source.getPixelWidth();
        int deviceH = source.getPixelHeight();
        // The bitmap takes the config of the layout's own bitmap, so source.bitmap must be
        // non-null; createBitmap rejects a width or height of zero.
        Bitmap bmp = Bitmap.createBitmap(deviceW, deviceH, source.bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        source.layoutBitmaps(0, 0, deviceW, deviceH);
        source.draw(canvas);
        f2.mainHandler6.post(new PrintBitmapTask(f2, bmp));
        // Every path returns false, which lets the Handler's own handleMessage run after this
        // callback.
        return false;
    }
}
