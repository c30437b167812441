/*
 * Runnable that stores a decoded bitmap in a print preview's layout and then asks the view for a
 * new layout pass and a redraw.
 */
package app.print;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.widgets.print.PrintPreView;

public final class BitmapUpdater implements Runnable {
    public final PrintPreView view;
    public final Bitmap bitmap;

    public BitmapUpdater(PrintPreView printPreView, Bitmap bitmap) {
        this.view = printPreView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        PrintPreView printPreView = this.view;
        Bitmap bitmap = this.bitmap;
        PrintLayout printLayout = printPreView.layout;
        printLayout.bitmap = bitmap;
        // A new layout is requested because PrintLayout derives tile sizes from the bitmap's
        // dimensions.
        printPreView.requestLayout();
        printPreView.postInvalidate();
    }
}
