/*
 * Handles the result of loading an interstitial ad. On success i stores the ad on the adapter's
 * mInterstitialAd, attaches an InterstitialEventForwarder so the ad's later events reach the same
 * listener, and only then calls f() on the listener. On failure h passes the error object to the
 * listener's d.
 */
package app.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;

import l8.k_2;

import m9.gz;

public final class InterstitialLoadCallback extends k8.b_2 {
    public final AbstractAdViewAdapter adapter;
    public final k_2 listener;


    public InterstitialLoadCallback(AbstractAdViewAdapter adapter, k_2 listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void i(Object loadedAd) {
        k8.a_2 interstitialAd = (k8.a_2) loadedAd;
        InterstitialEventForwarder interstitialEventForwarder = new InterstitialEventForwarder(this.adapter, this.listener);
        this.adapter.mInterstitialAd = interstitialAd;
        interstitialAd.c(interstitialEventForwarder);
        ((gz) this.listener).f();
    }

    @Override
    public final void h(a8.k_2 adError) {
        ((gz) this.listener).d(adError);
    }
}
