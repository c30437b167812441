/*
 * Shows the exit question layout and routes both of its buttons to one listener.
 */
package f4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import idphoto.ai.portrait.passport.R;

/**
 * Asks whether to leave the cut-out; both buttons go to clickListener.
 */
public class ProgressDialog extends Dialog {
    /**
     * This is read once in onCreate, so it must be set before the dialog is first shown; the
     * listener tells the two buttons apart by view id.
     */
    public View.OnClickListener clickListener;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutout_dialog_exit);
        findViewById(R.id.cutout_exit_cancel).setOnClickListener(clickListener);
        findViewById(R.id.cutout_exit_ok).setOnClickListener(clickListener);
    }
}
