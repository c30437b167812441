/*
 * Checks several runtime permissions against one context in a single call.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {

    /** True only when every one of the permissions is granted. */
    public static boolean hasPermissions(String[] permissions, Context context) {
        // An empty array leaves nothing to fail, so the result is true.
        for (String permission : permissions) {
            // The first denied permission ends the loop.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
