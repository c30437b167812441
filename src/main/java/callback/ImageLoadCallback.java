package callback;

/**
 * Hears when an interstitial ad starts and when it is closed, so that the action it covers can go
 * on (AdsHelper.showInterstitialAd).
 */
public interface ImageLoadCallback {
    void onStart();

    void onFinish();
}
