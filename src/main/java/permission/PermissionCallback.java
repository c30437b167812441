package permission;

/**
 * Hears the answer to a permission request that k_2.s made.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
