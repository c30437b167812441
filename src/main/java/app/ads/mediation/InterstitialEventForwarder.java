/*
 * Relays an interstitial ad's events to the mediation listener: a() calls the gz listener's a()
 * and c() calls its g(), with no logging or exception handling of their own.
 */
package app.ads.mediation;

import a8.j_2;

import com.google.ads.mediation.AbstractAdViewAdapter;

import l8.k_2;

import m9.gz;

public final class InterstitialEventForwarder extends j_2 {
    public final AbstractAdViewAdapter adapter;
    public final k_2 listener;


    public InterstitialEventForwarder(AbstractAdViewAdapter adapter, k_2 listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void a() {
        ((gz) this.listener).a();
    }

    @Override
    public final void c() {
        ((gz) this.listener).g();
    }
}
