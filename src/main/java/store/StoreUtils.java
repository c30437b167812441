package store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.utils.AppUtils;

/**
 * The app store: whether it is on the device (the gifts lead to its pages), and rating this app
 * on its page.
 */
public final class StoreUtils {
    public static final String STORE_PACKAGE = "com.android.vending";

    public static boolean canShowGift(Context context) {
        return AppUtils.isItemSelected(context, STORE_PACKAGE);
    }

    /** Opens this app's page in the store app, or in the browser without it. */
    public static void rate(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
