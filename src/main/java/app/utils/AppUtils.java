package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import promotion.PromotionUtils;
import store.StoreUtils;

/**
 * App checks of the home screen's promotion: whether the gift icon shows, and whether a gift's
 * app is already on the device (then the exit path need not promote it).
 */
public final class AppUtils {

    public static boolean isGiftEnabled(Context context) {
        return StoreUtils.canShowGift(context) && !PromotionUtils.isPromotionDisabled();
    }

    public static boolean isItemSelected(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
