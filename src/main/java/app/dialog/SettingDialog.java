/*
 * Builds a dialog of up to four radio buttons for choosing one setting, checking the button at a
 * given index and labelling the buttons by a type code. The listener and radio fields are public,
 * and the OK button's click goes to a DialogClickListener given this dialog and the code 1.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import idphoto.ai.portrait.passport.R;

import listeners.DialogClickListener;

public final class SettingDialog {
    public AlertDialog dialog;
    public final SettingListener listener;

    public AppCompatRadioButton radio1;
    public AppCompatRadioButton radio2;
    public AppCompatRadioButton radio3;
    public AppCompatRadioButton radio4;

    public SettingDialog(Context context, SettingListener listener, int type, int selectPosition) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        // Unlike the save-tips dialog, tapping outside closes this one.
        dialog.setCanceledOnTouchOutside(true);

        radio1 = view.findViewById(R.id.dialog_setting_radio1);
        radio2 = view.findViewById(R.id.dialog_setting_radio2);
        radio3 = view.findViewById(R.id.dialog_setting_radio3);
        radio4 = view.findViewById(R.id.dialog_setting_radio4);

        TextView title = view.findViewById(R.id.dialog_setting_title);

        // Indexes 0 to 3 check the matching button; any other value, such as -1, leaves every
        // button as inflated.
        if (selectPosition == 0) {
            radio1.setChecked(true);
        } else if (selectPosition == 1) {
            radio2.setChecked(true);
        } else if (selectPosition == 2) {
            radio3.setChecked(true);
        } else if (selectPosition == 3) {
            radio4.setChecked(true);
        }

        // Type 0 picks the picture format, type 1 picks the DPI
        if (type == 0) {
            // Format choices use three buttons, and radio4 keeps its inflated visibility, while
            // the DPI branch makes it visible explicitly.
            radio1.setText(R.string.idPhotos_setting_jpeg);
            radio2.setText(R.string.idPhotos_setting_png);
            radio3.setText(R.string.idPhotos_setting_webp);
            title.setText(R.string.fenvaro_picture_format);
        } else if (type == 1) {
            // The labels are plain numbers, so index 2 under type 1 shows as 450.
            radio1.setText(String.valueOf(300));
            radio2.setText(String.valueOf(350));
            radio3.setText(String.valueOf(450));
            radio4.setText(String.valueOf(600));
            radio4.setVisibility(View.VISIBLE);
            // Any type other than 0 or 1 leaves labels and title as inflated.
            title.setText(R.string.idPhotos_setting_dpi_txt);
        }

        view.findViewById(R.id.dialog_setting_ok).setOnClickListener(new DialogClickListener(this, 1));
    }

    /**
     * Showing an already visible dialog does nothing.
     */
    public final void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface SettingListener {
        void onSelect(int position);
    }
}
