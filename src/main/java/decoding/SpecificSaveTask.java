/*
 * Restores an ID-photo save onto the view. Run replaces the photo's bitmap, background and border
 * and leaves its text elements and placement as they were. It then asks for layout and redraw and
 * calls the decode listener if one is set.
 */
package decoding;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificSavePb;
import com.fenvaro.photos.id.common.widgets.AnnotationIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoAnnotationView;

/**
 * On the main thread, puts a decoded ID-photo save (its photo already drawn at the saved size) on
 * the view and tells its listener.
 */
public final class SpecificSaveTask implements Runnable {
    public final IDPhotoAnnotationView view;
    public final IDPhotosPb$SpecificSavePb save;
    public final BackgroundColor color;
    public final Bitmap bitmap;

    public SpecificSaveTask(IDPhotoAnnotationView view, IDPhotosPb$SpecificSavePb save, BackgroundColor color, Bitmap bitmap) {
        this.view = view;
        this.save = save;
        this.color = color;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        AnnotationIDPhoto photo = view.annotationPhoto;
        photo.photoBitmap = bitmap;
        photo.background = color;
        photo.borderColor = save.getBorderColor();
        photo.borderSize = save.getBorderSize();
        // Layout is requested before the redraw so any size that depends on the new bitmap is
        // measured again.
        view.requestLayout();
        view.invalidate();
        if (view.decodeListener != null) {
            view.decodeListener.onPbDecoded(save);
        }
    }
}
