/*
 * One dialog alternates between a loading animation and a no-face error panel that offers
 * re-upload and re-shoot buttons. showLoading and showError swap which panel is visible and show
 * the dialog. hideLoading stops the animation and closes the dialog. Each button stops the
 * animation, closes the dialog and reports the choice through FaceLoadCallback. Every close here
 * uses cancel(), so the OnCancelListener passed to the constructor runs on these closes as well as
 * on user cancellation.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.bootstrap.Bootstrapper;

import idphoto.ai.portrait.passport.R;

public final class FaceLoadDialog implements View.OnClickListener {
    public AlertDialog dialog;
    public ConstraintLayout loadingLayout;
    public ConstraintLayout errorLayout;
    public LottieAnimationView loadingView;
    public FaceLoadCallback callback;
    public AppCompatTextView errorTips;
    public AppCompatImageView errorImage;

    public FaceLoadDialog(Context context, FaceLoadCallback cb, boolean showUpload, DialogInterface.OnCancelListener listener) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = inflater.inflate(R.layout.dialog_face_load_layout, (ViewGroup) null, false);
            builder.setView(layout);
            this.dialog = builder.create();
            this.loadingView = layout.findViewById(R.id.face_load_loading);
            this.errorLayout = layout.findViewById(R.id.face_load_error_layout);
            this.errorTips = layout.findViewById(R.id.face_load_error_tips);
            this.errorImage = layout.findViewById(R.id.face_load_error_img);
            this.loadingLayout = layout.findViewById(R.id.face_load_loading_layout);
            layout.findViewById(R.id.face_load_reupload).setOnClickListener(this);
            layout.findViewById(R.id.face_load_reshot).setOnClickListener(this);
            // When showUpload is false, only one action remains: the re-upload button and its
            // divider are hidden, and the re-shoot button is relabelled as reload.
            if (!showUpload) {
                layout.findViewById(R.id.face_load_reupload).setVisibility(AppCompatTextView.INVISIBLE);
                layout.findViewById(R.id.face_load_vertical_divider).setVisibility(AppCompatTextView.INVISIBLE);
                AppCompatTextView reshotBt = layout.findViewById(R.id.face_load_reshot);
                if (Bootstrapper.version == 1) {
                    // When Bootstrapper.version is 1, the remaining button's end is constrained to
                    // the parent, since ConstraintLayout's PARENT_ID is 0.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reshotBt.getLayoutParams();
                    layoutParams.endToEnd = 0;
                    reshotBt.setLayoutParams(layoutParams);
                }
                reshotBt.setText(R.string.face_load_reload);
            }
            this.dialog.setOnCancelListener(listener);
            this.callback = cb;
        }
    }

    /**
     * If the dialog is already showing, it is cancelled first, which fires the cancel listener,
     * and then shown again with the loading panel. The animation is started only if it is not
     * already running.
     */
    public final void showLoading() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
            this.dialog.show();
            if (this.loadingView != null && !this.loadingView.isAnimating()) {
                this.loadingView.playAnimation();
            }
        }
    }

    /**
     * Each step is guarded, so calling this while the dialog is hidden or the animation is idle
     * has no effect on that part.
     */
    public final void hideLoading() {
        if (this.loadingView != null && this.loadingView.isAnimating()) {
            this.loadingView.cancelAnimation();
            this.loadingView.clearAnimation();
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    /**
     * The error image flags and the no-face message are reset on every call, so the panel always
     * shows the no-face variant. A running loading animation is stopped first because its panel is
     * hidden.
     */
    public final void showError() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            if (this.loadingView != null && this.loadingView.isAnimating()) {
                this.loadingView.cancelAnimation();
            }
            this.loadingLayout.setVisibility(View.GONE);
            this.errorImage.setSelected(false);
            this.errorImage.setActivated(false);
            this.errorTips.setText(R.string.face_load_error_noface_tips);
            this.errorLayout.setVisibility(View.VISIBLE);
            this.dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The animation is stopped and the dialog cancelled before the callback runs, so the
        // callback starts after the dialog has been closed.
        if (id == R.id.face_load_reupload) {
            if (this.loadingView != null && this.loadingView.isAnimating()) {
                this.loadingView.cancelAnimation();
            }
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            if (this.callback != null) {
                this.callback.onReupload();
            }
        } else if (id == R.id.face_load_reshot) {
            if (this.loadingView != null && this.loadingView.isAnimating()) {
                this.loadingView.cancelAnimation();
            }
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            if (this.callback != null) {
                this.callback.onReshot();
            }
        }
    }

    /**
     * Receives the user's choice after the dialog has already been cancelled.
     */
    public interface FaceLoadCallback {
        void onReupload();

        void onReshot();
    }
}
