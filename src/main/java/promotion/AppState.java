package promotion;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenvaro.promotion.ads.helper.AdsHelper;

/**
 * The promotion state of one home-screen session: the open and exit-dialog counters kept in the
 * default preferences, the region paths of the promotion list, and the ads waiting to be shown.
 * BaseHomeActivity fills it in onCreate and stores and clears it in onDestroy.
 */
public final class AppState {
    public static boolean initialized;
    public static boolean running;
    public static boolean sessionActive;
    public static SharedPreferences prefs;
    public static int openCount;
    public static int appOpenTimes;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogShowedCount;
    public static String countryCode;
    public static String iconListPath;
    public static String iconDir;
    public static String flashDir;
    public static Object pendingAd;
    public static Object nativeAd;
    public static Object interstitial;
    public static Object rewardAd;

    /** Shows the ad that waits for the home screen, once. */
    public static void showPendingAd(Activity activity) {
        pendingAd = null;
        AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, "", null);
    }
}
