package tasks;

import android.graphics.RectF;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.widgets.ChangeBgIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoChangeBgView;
import com.fenvaro.photos.id.common.widgets.TextElement;

import java.util.ArrayList;

/**
 * On the main thread, puts a decoded annotation save back on the view (its photo stays the origin
 * bitmap; the annotation strip is photoHeight high) and tells its listener.
 */
public final class AnnotationLoadedTask implements Runnable {
    public final IDPhotoChangeBgView view;
    public final IDPhotosPb$AnnotationSavePb save;
    public final BackgroundColor color;
    public final ArrayList<TextElement> elements;
    public final int photoHeight;
    public final float[] matrixValues;
    public final RectF positionRect;

    public AnnotationLoadedTask(IDPhotoChangeBgView view, IDPhotosPb$AnnotationSavePb save, BackgroundColor color,
                                ArrayList<TextElement> elements, int photoHeight, float[] matrixValues, RectF positionRect) {
        this.view = view;
        this.save = save;
        this.color = color;
        this.elements = elements;
        this.photoHeight = photoHeight;
        this.matrixValues = matrixValues;
        this.positionRect = positionRect;
    }

    @Override
    public void run() {
        ChangeBgIDPhoto photo = view.idPhoto;
        // a solid colour of 0 and a border colour of 0 mean "not set": the current ones stay
        if (color.isGradient || color.color != 0) {
            photo.background = color;
        }
        if (save.getBorderColor() != 0) {
            photo.borderColor = save.getBorderColor();
        }
        photo.borderWidth = save.getBorderSize();
        photo.hasAnnotation = true;
        photo.text = save.getText();
        photo.enabled = save.getIsDefault();
        photo.index = photoHeight;
        photo.textElements.addAll(elements);
        photo.positionMatrixValues = matrixValues;
        photo.positionRect = positionRect;
        view.requestLayout();
        view.invalidate();
        if (view.decodePbFileListener != null) {
            view.decodePbFileListener.onPbDecoded(save);
        }
    }
}
