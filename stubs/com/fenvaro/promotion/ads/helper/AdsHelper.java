package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.ads.callback.AdCallback;
import app.ads.holder.AdHolder;
import callback.ImageLoadCallback;

/**
 * STAND-IN for the maker's ads helper library (com.fenvaro.promotion, served by no registry),
 * which runs the ad networks behind the app's banner, native, interstitial and dialog ads. Ad
 * services are not rebuilt here: there are no ad sources, no ad ever loads, and every caller is
 * told so at once: screens show without ads and navigation behind an interstitial goes ahead.
 */
public final class AdsHelper {
    private static AdsHelper instance;

    /** The ad networks to try in turn; none is served, so the list stays empty. */
    public final List<Object> adSources = new ArrayList<>();
    /** Set while a system dialog is up, so that no ad opens over it. */
    public boolean isSuspended;
    /** The containers the rate and exit dialogs show their preloaded ad in, and those ads. */
    public FrameLayout rateDialogAdLayout;
    public FrameLayout exitDialogAdLayout;
    public AdHolder rateDialogAd;
    public AdHolder exitDialogAd;

    public final Application application;

    private AdsHelper(Application application) {
        this.application = application;
    }

    public static synchronized AdsHelper getInstance(Application application) {
        if (instance == null) {
            instance = new AdsHelper(application);
        }
        return instance;
    }

    /** Loads a native ad for the given page into the layout: no source answers, so it fails. */
    public static void loadNativeAd(AdsHelper helper, Context context, ListIterator<Object> sources, FrameLayout layout,
                                    int page, String placement, int style, AdCallback callback) {
        helper.loadAd(context, sources, layout, page, placement, style, 0, callback);
    }

    public void loadAd(Context context, ListIterator<Object> sources, FrameLayout layout, int page, String placement,
                       int style, int retry, AdCallback callback) {
        if (callback != null) {
            callback.onAdFailed("No ad source for page " + page);
        }
    }

    /** Shows an interstitial when one is loaded and returns whether it did: never here. */
    public boolean showInterstitialAd(Activity activity, String placement, ImageLoadCallback callback) {
        return false;
    }

    public void showBannerAd(Context context, ViewGroup layout) {
    }

    public void showNativeAd(ListIterator<Object> sources, AdHolder ad, View view) {
    }

    public void destroyBannerAd(ViewGroup layout) {
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public void releaseRateDialogAd() {
        release(rateDialogAd, rateDialogAdLayout);
        rateDialogAd = null;
        rateDialogAdLayout = null;
    }

    public void releaseExitDialogAd() {
        release(exitDialogAd, exitDialogAdLayout);
        exitDialogAd = null;
        exitDialogAdLayout = null;
    }

    private void release(AdHolder ad, ViewGroup layout) {
        if (ad != null) {
            ad.release();
        }
        destroyBannerAd(layout);
    }

    /** Lets go of every ad when the home screen closes. */
    public void release() {
        releaseRateDialogAd();
        releaseExitDialogAd();
    }
}
