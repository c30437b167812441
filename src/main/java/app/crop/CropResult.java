package app.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A loaded photo (cut out where a face was found) and the face's bounds in it.
 */
public final class CropResult {
    public final Bitmap bitmap;
    public final Rect rect;

    public CropResult(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
