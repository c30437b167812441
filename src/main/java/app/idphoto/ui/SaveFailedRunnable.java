/*
 * Reports a failed change-background save like SaveErrorRunnable does, by dismissing the dialog
 * and showing a short failure toast, but it first clears the fragment's specificPhoto.
 */
package app.idphoto.ui;

import android.content.Context;
import android.widget.Toast;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

public final class SaveFailedRunnable implements Runnable {
    public final ChangeBgCallback callback;
    public final LoadingDialog dialog;
    public final Context context;

    public SaveFailedRunnable(ChangeBgCallback callback, LoadingDialog dialog, Context context) {
        this.callback = callback;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run() {
        ChangeBgCallback cb = callback;
        LoadingDialog d = dialog;
        Context c = context;
        // With specificPhoto null, the next successful save rebuilds it through initSpecificPhoto
        // in ChangeBgSaveRunnable.
        cb.fragment.specificPhoto = null;
        d.dismiss();
        Toast.makeText(c, R.string.idPhotos_save_load_failed, Toast.LENGTH_SHORT).show();
    }
}
