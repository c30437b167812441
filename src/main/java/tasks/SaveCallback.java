/*
 * Restores a decoded change-background save onto the view's photo: bitmap, background, border,
 * annotation flag, text and default state, text elements, and the position matrix and rect. It
 * then requests layout and a redraw and hands the save to the listener if one is set. Every field
 * is set once in the constructor and only read in run.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.widgets.ChangeBgIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoChangeBgView;
import com.fenvaro.photos.id.common.widgets.TextElement;

import java.util.ArrayList;

/**
 * On the main thread, puts a decoded change-background save back on the view and tells its
 * listener.
 */
public final class SaveCallback implements Runnable {
    public final IDPhotoChangeBgView view;
    public final IDPhotosPb$ChangeBgSavePb save;
    public final BackgroundColor color;
    public final Bitmap bitmap;
    public final ArrayList<TextElement> elements;
    public final float[] matrixValues;
    public final RectF positionRect;

    public SaveCallback(IDPhotoChangeBgView view, IDPhotosPb$ChangeBgSavePb save, BackgroundColor color, Bitmap bitmap,
                        ArrayList<TextElement> elements, float[] matrixValues, RectF positionRect) {
        this.view = view;
        this.save = save;
        this.color = color;
        this.bitmap = bitmap;
        this.elements = elements;
        this.matrixValues = matrixValues;
        this.positionRect = positionRect;
    }

    @Override
    public void run() {
        ChangeBgIDPhoto photo = view.idPhoto;
        photo.photoBitmap = bitmap;
        photo.background = color;
        photo.borderColor = save.getBorderColor();
        photo.borderWidth = save.getBorderSize();
        photo.hasAnnotation = save.getContainAnnotation();
        photo.text = save.getAnnotationText();
        photo.enabled = save.getAnnotationDefault();
        // Appends to the photo's current elements rather than replacing them, so running this
        // twice on one photo leaves each element in twice.
        photo.textElements.addAll(elements);
        // The array and rect are handed over as they are, so the photo and this task share them.
        photo.positionMatrixValues = matrixValues;
        photo.positionRect = positionRect;
        // Layout and redraw are asked for only after every field is set, so the listener, called
        // last, sees the photo fully restored.
        view.requestLayout();
        view.invalidate();
        if (view.decodePbFileListener != null) {
            view.decodePbFileListener.onPbDecoded(save);
        }
    }
}
