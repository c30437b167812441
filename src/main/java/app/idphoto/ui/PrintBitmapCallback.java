package app.idphoto.ui;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import app.callback.ImageLoadCallback;

/**
 * A load failure is ignored; the bitmap is printed only after a successful load.
 */
public final class PrintBitmapCallback implements ImageLoadCallback {
    public final PrintPreviewFragment fragment;
    public final Bitmap bitmap;

    public PrintBitmapCallback(PrintPreviewFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onLoaded() {
        PrintPreviewFragment f2 = fragment;
        Bitmap b = bitmap;
        f2.printBitmap(b);
    }
}
