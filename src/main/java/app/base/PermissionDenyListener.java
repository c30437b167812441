package app.base;

import app.dialog.PermissionDenyDialog;

/**
 * The callback a PhotoBaseFragment hands to PermissionDenyDialog. The dialog reads fragment to open
 * this app's system settings page from it.
 */
public final class PermissionDenyListener implements PermissionDenyDialog.PermissionDenyCallback {

    public final PhotoBaseFragment fragment;

    public PermissionDenyListener(PhotoBaseFragment fragment) {
        this.fragment = fragment;
    }
}
