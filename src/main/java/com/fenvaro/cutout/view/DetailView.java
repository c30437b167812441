package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the cut-out views: holds the listener that hears about steps, results and the end of a
 * cut-out.
 */
public class DetailView extends View {
    public CutoutViewListener listener;

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutoutViewListener(CutoutViewListener listener) {
        this.listener = listener;
    }

    public interface CutoutViewListener {
        void onScaleChanged(float scale);

        /** A cut-out written to the file at path. */
        void onCutoutSaved(Bitmap bitmap, String path);

        /** A cut-out handed over in memory. */
        void onCutoutBitmap(Bitmap bitmap, String path);

        /** The work is done; dismiss closes the dialog. */
        void onFinished(boolean dismiss);

        void onClose();

        /** state: 1 only redo possible, 2 only undo, 3 neither, 0 both. */
        void onStepChanged(int state, int lastSize, int nextSize);

        void onAdapterReset();
    }
}
