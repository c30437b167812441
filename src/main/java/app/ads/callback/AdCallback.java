package app.ads.callback;

/**
 * Hears about one ad slot: whether it may show, and when its ad loads, fails, starts and is
 * hidden. The loaded ad is an app.ads.holder.AdHolder.
 */
public interface AdCallback {
    boolean shouldShowAd();

    void onAdLoaded(Object ad);

    void onAdFailed(String message);

    void onAdStarted();

    void onAdHidden();
}
