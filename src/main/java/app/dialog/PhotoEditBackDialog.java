/*
 * Asks whether to leave photo editing, using a dialog that a tap outside does not close. Cancel
 * only closes it. Leave closes it and then calls PhotoEditBackCallback.onLeave. show and dismiss
 * check isShowing first, so repeated calls are no-ops.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import idphoto.ai.portrait.passport.R;

public final class PhotoEditBackDialog implements View.OnClickListener {

    public AlertDialog dialog;
    public final PhotoEditBackCallback callback;

    /**
     * The callback is always stored. With a null context no dialog is built, so show and dismiss
     * do nothing and isDialogShowing returns false.
     */
    public PhotoEditBackDialog(Context context, PhotoEditBackCallback cb) {
        this.callback = cb;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_edit_back_layout, (ViewGroup) null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            this.dialog = builder.create();
            this.dialog.setCanceledOnTouchOutside(false);
            view.findViewById(R.id.photo_edit_back_cancel).setOnClickListener(this);
            view.findViewById(R.id.photo_edit_back_leave).setOnClickListener(this);
        }
    }

    public final void show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_edit_back_cancel) {
            dismiss();
        } else {
            if (id == R.id.photo_edit_back_leave) {
                // The dialog is dismissed before onLeave, so it is already closed when the
                // callback runs.
                dismiss();
                if (this.callback != null) {
                    this.callback.onLeave();
                }
            }
        }
    }

    /**
     * True only while the dialog exists and is currently on screen.
     */
    public final boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public interface PhotoEditBackCallback {
        void onLeave();
    }
}
