/*
 * Prints a bitmap from a print preview, first asking k_2.s for the storage permission it may need;
 * printing starts here only when no request was made.
 */
package app.base;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import java.util.Objects;

import app.idphoto.ui.PrintBitmapCallback;

/**
 * Prints a Bitmap from a PrintPreviewFragment (split from DetectorInitTask, whose other type built
 * the face detector).
 */
public final class PrintBitmapTask implements Runnable {
    public final PrintPreviewFragment first;
    public final Bitmap second;

    public PrintBitmapTask(PrintPreviewFragment first, Bitmap second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        PrintPreviewFragment fragment1 = first;
        Bitmap bitmap = second;
        int reqCode = PrintPreviewFragment.DEFAULT_VALUE;
        Objects.requireNonNull(fragment1);
        // Despite its name, this flag is true when k_2.s started a permission request, and
        // PrintBitmapCallback then hears the answer; false means nothing was asked.
        boolean permissionGranted = androidx.appcompat.widget.k_2.s(fragment1, new PrintBitmapCallback(fragment1, bitmap));
        if (!permissionGranted) {
            fragment1.printBitmap(bitmap);
        }
    }
}
