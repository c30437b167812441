package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import idphoto.ai.portrait.passport.R;

/**
 * STAND-IN for the maker's exit dialog (net.fenvaro.android.xmlparser, served by no registry),
 * which asks before the app closes (the real one also shows the preloaded exit ad, and no ad
 * loads here): "Exit" finishes the activity, "Cancel" stays.
 */
public class ExitDialog extends DialogFragment {
    public static final String TAG = "ExitDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.stubs_exit_message)
                .setPositiveButton(R.string.stubs_exit, (dialog, which) -> requireActivity().finish())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
