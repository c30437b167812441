package app.idphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Reports the outcome of a media scan to the save callback. The callback may be null.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final PhotoItemSaver request;
    public final SaveCallback callback;

    public MediaScanListener(PhotoItemSaver request, SaveCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onScanCompleted(String filePath, Uri result) {
        // A null uri means the scan did not produce an entry, which is reported as a failed save.
        if (result != null) {
            if (callback != null) {
                callback.onSaved(result, filePath, request.photoItem);
            }
        } else if (callback != null) {
            callback.onFailed();
        }
    }
}
