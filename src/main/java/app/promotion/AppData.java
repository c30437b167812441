package app.promotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.statistics.StatisticsTask;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;
import promotion.AppState;

/**
 * The home screen's promotion state for the process: the gifts on offer (items, of which the exit
 * path looks at selectedIndex), the once-per-process update and statistics run, and whether the
 * user rated the app.
 */
public final class AppData {
    public static SharedPreferences preferences;
    public static ArrayList<GiftData> items;
    public static int selectedIndex;
    public static boolean updateChecked;
    public static UpdateManager updateManager;
    public static StatisticsTask.Client statistics = new StatisticsTask.Client();

    /**
     * Hands listener the gift list. It comes from the promotion host (AppState.iconListPath) with
     * its icons kept under filesDir; that host is not reached here, so the list stays as it is.
     */
    public static void initAds(Application application, String filesDir, ResultListener listener) {
        listener.refreshGiftBadge(items == null ? new ArrayList<>() : new ArrayList<>(items));
    }

    public static void setGifts(ArrayList<GiftData> gifts) {
        items = gifts;
    }

    /** Loads the kept gift icons into Glide's cache; throws IllegalStateException once activity is destroyed. */
    public static void loadGifts(Activity activity) {
        if (items == null) {
            return;
        }
        for (GiftData gift : items) {
            if (gift.localPath != null && new File(gift.localPath).exists()) {
                Glide.with(activity).load(new File(gift.localPath)).preload();
            }
        }
    }

    public static int giftCount() {
        return items == null ? 0 : items.size();
    }

    public static boolean isAppRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(RateDialog.KEY_RATED, false);
    }

    /** Whether an ad waits to be shown when the home screen resumes. */
    public static boolean hasPendingAd(Context context) {
        return AppState.pendingAd != null;
    }
}
