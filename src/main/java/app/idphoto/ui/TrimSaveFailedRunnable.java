package app.idphoto.ui;

import android.content.Context;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import idphoto.ai.portrait.passport.R;

/**
 * Failure step of a trim save (LoadImageTask's other kind, moved here because its first kind needs
 * the photo item screen).
 */
public final class TrimSaveFailedRunnable implements Runnable {
    public final TrimCallback callback;
    public final LoadingDialog dialog;
    public final Context context;

    public TrimSaveFailedRunnable(TrimCallback callback, LoadingDialog dialog, Context context) {
        this.callback = callback;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run() {
        // Resets the loading flag, dismisses the dialog, then shows a short failure toast
        // using the passed Context.
        callback.fragment.loading = false;
        dialog.dismiss();
        Toast.makeText(context, R.string.idPhotos_save_load_failed, Toast.LENGTH_SHORT).show();
    }
}
