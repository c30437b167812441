/*
 * Reports a failed save by dismissing the loading dialog, then showing the save-failure message as
 * a short toast with the given context. EditorCallback posts it when a save fails.
 */
package app.idphoto.ui;

import android.content.Context;
import android.widget.Toast;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

public final class SaveErrorRunnable implements Runnable {
    public final LoadingDialog dialog;
    public final Context context;

    public SaveErrorRunnable(LoadingDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run() {
        LoadingDialog d = dialog;
        Context c = context;
        d.dismiss();
        Toast.makeText(c, R.string.idPhotos_save_load_failed, Toast.LENGTH_SHORT).show();
    }
}
