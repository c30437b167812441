/*
 * Shows a confirmation dialog whose message includes a count, and forwards the user's cancel or OK
 * tap to an optional listener. This object handles both buttons' clicks, closing the dialog first
 * and then calling the matching listener method.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import idphoto.ai.portrait.passport.R;

public final class SaveTipsDialog implements View.OnClickListener {
    public AlertDialog dialog;

    /**
     * Optional and set after construction; with no listener a tap only closes the dialog.
     */
    public SaveTipsListener listener;

    public SaveTipsDialog(Context context, int count) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_tips, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AppCompatTextView saveTipsContent = view.findViewById(R.id.save_tips_content);
        // The count fills the string's format argument, so a count of 3 puts 3 into the message.
        saveTipsContent.setText(context.getString(R.string.idPhotos_save_tips_content, count));
        view.findViewById(R.id.save_tips_cancel).setOnClickListener(this);
        view.findViewById(R.id.save_tips_ok).setOnClickListener(this);
        dialog = builder.create();
        // Outside taps don't close it, but back press still can because cancelable keeps its
        // default, and that path reaches no listener.
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface SaveTipsListener {
        void onCancel();
        void onConfirm();
    }

    public final void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public final void onClick(View v) {
        // Views other than the two buttons fall through with no effect.
        int id = v.getId();
        if (id == R.id.save_tips_cancel) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
            }
            if (null != listener) {
                listener.onCancel();
            }
        } else if (id == R.id.save_tips_ok) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
            }
            if (null != listener) {
                listener.onConfirm();
            }
        }
    }
}
