package listeners;

import android.view.View;

import app.dialog.SettingDialog;

/**
 * The OK button of a SettingDialog: hands the checked position (0 to 3) to its listener and
 * closes the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final SettingDialog dialog;
    public final int kind;

    public DialogClickListener(SettingDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int position = dialog.radio1.isChecked() ? 0 : dialog.radio2.isChecked() ? 1
                : dialog.radio3.isChecked() ? 2 : dialog.radio4.isChecked() ? 3 : -1;
        if (position != -1) {
            dialog.listener.onSelect(position);
        }
        dialog.dialog.dismiss();
    }
}
