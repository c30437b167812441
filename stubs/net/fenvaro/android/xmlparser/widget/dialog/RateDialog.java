package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import idphoto.ai.portrait.passport.R;
import store.StoreUtils;

/**
 * STAND-IN for the maker's rate dialog (net.fenvaro.android.xmlparser, served by no registry),
 * shown once when the user leaves the home screen: "Rate" opens the app's store page, "Exit"
 * leaves. Showing it sets the default preference APP_RATE, after which back takes the exit way;
 * rating sets APP_RATED.
 */
public class RateDialog extends DialogFragment {
    public static final String TAG = "RateDialog";
    public static final String KEY_RATED = "APP_RATED";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("APP_RATE", true).apply();
        return new AlertDialog.Builder(context)
                .setTitle(R.string.stubs_rate_title)
                .setMessage(R.string.stubs_rate_message)
                .setPositiveButton(R.string.stubs_rate_now, (dialog, which) -> rate(context))
                .setNegativeButton(R.string.stubs_exit, (dialog, which) -> requireActivity().finish())
                .create();
    }

    private void rate(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_RATED, true).apply();
        StoreUtils.rate(requireActivity());
    }
}
