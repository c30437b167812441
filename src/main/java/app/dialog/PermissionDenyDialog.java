/*
 * Tells the user a permission was denied and offers to open the app's system settings page. The
 * message names storage for type 0 and camera for any other type. Cancel just closes the dialog.
 * The settings button opens the app-details settings screen through the fragment held by the
 * callback, using request code 4, and then closes.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import idphoto.ai.portrait.passport.R;

import app.base.PermissionDenyListener;
import app.base.PhotoBaseFragment;

public final class PermissionDenyDialog implements View.OnClickListener {
    public final PermissionDenyCallback callback;
    public AlertDialog dialog;

    /**
     * The callback is stored even when context is null, but in that case no dialog or views are
     * created and the buttons are never wired.
     */
    public PermissionDenyDialog(Context context, int type, PermissionDenyCallback cb) {
        this.callback = cb;
        if (context != null) {
            // The permission label is formatted into the content string resource; for example,
            // type 0 inserts the storage label.
            String content = context.getString(R.string.permission_deny_content, type == 0 ? context.getString(R.string.permission_storage) : context.getString(R.string.permission_camera));
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_deny_layout, (ViewGroup) null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            this.dialog = builder.create();
            this.dialog.setCanceledOnTouchOutside(false);
            AppCompatTextView textView = view.findViewById(R.id.permission_deny_content);
            textView.setText(content);
            view.findViewById(R.id.permission_deny_cancel).setOnClickListener(this);
            view.findViewById(R.id.permission_deny_setting).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.permission_deny_cancel) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.permission_deny_setting) {
            if (this.callback != null) {
                // The callback must be a PermissionDenyListener. Any other PermissionDenyCallback
                // implementation fails this cast.
                Fragment fragment = ((PermissionDenyListener) this.callback).fragment;
                int state = PhotoBaseFragment.NO_REQUEST;
                Context context = fragment.getContext();
                // Nothing is launched if the fragment has no context, but the dialog still closes
                // below.
                if (context != null) {
                    // Open this app's system settings page
                    String packageName = context.getPackageName();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", packageName, null));
                    // Request code 4 is what the fragment's activity-result callback receives when
                    // the user returns from settings.
                    fragment.startActivityForResult(intent, 4, null);
                }
            }
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    public interface PermissionDenyCallback {
    }
}
