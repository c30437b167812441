/*
 * Holds what was decoded from a change-background save so run can restore it in one pass on the
 * view's thread. The bitmap, background, border and placement replace the photo's values, and the
 * text elements are appended. The view is then laid out and redrawn, and the decode listener hears
 * last.
 */
package decoding;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.widgets.AnnotationIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoAnnotationView;
import com.fenvaro.photos.id.common.widgets.TextElement;

import java.util.List;

/**
 * On the main thread, puts a decoded change-background save back on the view and tells its
 * listener.
 */
public final class ChangeBgSaveTask implements Runnable {
    public final IDPhotoAnnotationView view;
    public final IDPhotosPb$ChangeBgSavePb save;
    public final Bitmap bitmap;
    public final BackgroundColor color;
    public final List<TextElement> elements;
    public final float[] matrixValues;
    public final RectF positionRect;

    public ChangeBgSaveTask(IDPhotoAnnotationView view, IDPhotosPb$ChangeBgSavePb save, Bitmap bitmap,
                            BackgroundColor color, List<TextElement> elements, float[] matrixValues, RectF positionRect) {
        this.view = view;
        this.save = save;
        this.bitmap = bitmap;
        this.color = color;
        this.elements = elements;
        this.matrixValues = matrixValues;
        this.positionRect = positionRect;
    }

    @Override
    public void run() {
        AnnotationIDPhoto photo = view.annotationPhoto;
        photo.photoBitmap = bitmap;
        photo.background = color;
        photo.borderColor = save.getBorderColor();
        photo.borderSize = save.getBorderSize();
        // addAll keeps any elements the photo already had, so running twice lists each one twice.
        photo.textElements.addAll(elements);
        photo.positionMatrixValues = matrixValues;
        photo.positionRect = positionRect;
        view.requestLayout();
        view.invalidate();
        // The listener is optional; when set, it is called only after the photo holds the restored
        // state.
        if (view.decodeListener != null) {
            view.decodeListener.onPbDecoded(save);
        }
    }
}
