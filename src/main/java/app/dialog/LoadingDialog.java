/*
 * Wraps a non-cancelable AlertDialog around an inflated layout holding a Lottie animation, keeping
 * the animation's playback tied to the dialog's visibility. show starts playback only after
 * showing a hidden dialog, and dismiss stops playback before closing it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import idphoto.ai.portrait.passport.R;

public final class LoadingDialog {
    public final AlertDialog dialog;
    public final LottieAnimationView loadingView;

    public LoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_load_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back press and outside taps can't close it, so only dismiss ends the loading state.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Null if the layout lacks this id, which is why show and dismiss check it.
        loadingView = view.findViewById(R.id.save_loading);
    }

    public final void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
            if (null != loadingView && !loadingView.isAnimating()) {
                loadingView.playAnimation();
            }
        }
    }

    public final void dismiss() {
        // The animation is cancelled even when the dialog is already hidden.
        if (null != loadingView && loadingView.isAnimating()) {
            loadingView.cancelAnimation();
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
