/*
 * Applies a decoded ID-photo save to the view's photo in one main-thread pass. The bitmap,
 * background, border colour and border width are replaced outright. The view is then laid out and
 * redrawn and, if a listener is set, it gets the save.
 */
package tasks;

import android.graphics.Bitmap;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificSavePb;
import com.fenvaro.photos.id.common.widgets.ChangeBgIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoChangeBgView;

/**
 * On the main thread, puts a decoded ID-photo save (its photo already drawn at the saved size)
 * on the view and tells its listener.
 */
public final class AppConfig implements Runnable {
    public final IDPhotoChangeBgView view;
    public final IDPhotosPb$SpecificSavePb save;
    public final BackgroundColor color;
    public final Bitmap bitmap;

    public AppConfig(IDPhotoChangeBgView view, IDPhotosPb$SpecificSavePb save, BackgroundColor color, Bitmap bitmap) {
        this.view = view;
        this.save = save;
        this.color = color;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ChangeBgIDPhoto photo = view.idPhoto;
        photo.photoBitmap = bitmap;
        photo.background = color;
        // Unlike the annotation loader, there is no zero check here: a saved border colour of 0
        // replaces the current one.
        photo.borderColor = save.getBorderColor();
        photo.borderWidth = save.getBorderSize();
        view.requestLayout();
        view.invalidate();
        if (view.decodePbFileListener != null) {
            view.decodePbFileListener.onPbDecoded(save);
        }
    }
}
