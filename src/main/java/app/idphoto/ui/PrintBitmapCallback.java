package app.idphoto.ui;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import permission.PermissionCallback;

/**
 * A denied permission is ignored; the bitmap is printed once the permission is granted.
 */
public final class PrintBitmapCallback implements PermissionCallback {
    public final PrintPreviewFragment fragment;
    public final Bitmap bitmap;

    public PrintBitmapCallback(PrintPreviewFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        PrintPreviewFragment f2 = fragment;
        Bitmap b = bitmap;
        f2.printBitmap(b);
    }
}
