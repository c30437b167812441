/*
 * Click handler with two uses chosen by kind: kind 0 empties the annotation screen's text input,
 * and any other kind closes the settings dialog and reports which of its four radio buttons is
 * checked.
 */
package app.idphoto.ui;

import android.app.Dialog;
import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import app.dialog.SettingDialog;

public final class ClearOrSelectClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClearOrSelectClickListener(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        switch (kind){
            case 0: {
                ((AnnotationFragment) target).inputEditText.setText("");
            }
            break;

            default: {
                SettingDialog settingDialog = (SettingDialog) target;
                Dialog dialog = settingDialog.dialog;
                if (dialog != null && dialog.isShowing()){
                    settingDialog.dialog.cancel();
                }

                // Without a listener the dialog still closes, but no mode is worked out.
                if(settingDialog.listener != null){
                    // Mode is the index of the first checked button in order radio1 to radio4, so
                    // radio3 checked gives 2; with none checked the listener receives -1.
                    int mode = -1;
                    if(settingDialog.radio1.isChecked()){
                        mode = 0;
                    } else if(settingDialog.radio2.isChecked()){
                        mode = 1;
                    } else if(settingDialog.radio3.isChecked()){
                        mode = 2;
                    } else if(settingDialog.radio4.isChecked()){
                        mode = 3;
                    }
                    settingDialog.listener.onSelect(mode);
                }
            }
            break;
        }
    }
}
