/*
 * Forwards banner ad events from the ad view to the mediation listener held in listener. Each
 * event method casts listener to gz, makes the same b9.h_2.c call and f60.b log line, and then
 * invokes one method on the listener's a field. A RemoteException from that call is logged and
 * goes no further. The error callback c skips those steps and hands the error object straight to
 * the listener's c.
 */
package app.ads.mediation;

import a8.k_2;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;

import l8.h_2;

import m9.f60;
import m9.gz;

public final class BannerAdEventForwarder extends a8.c_2 implements b8.c_2, h8.a_2 {
    public final AbstractAdViewAdapter adapter;
    public final h_2 listener;

    public BannerAdEventForwarder(AbstractAdViewAdapter adapter, h_2 listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void I() {
        // The cast assumes the listener given to the constructor is a gz; any other h_2 throws
        // ClassCastException here, and likewise in every other method.
        gz bannerListener = (gz) this.listener;
        b9.h_2.c("#008 Must be called on the main UI thread.");
        f60.b("Adapter called onAdClicked.");
        // A RemoteException is logged with the #007 message and swallowed, so whoever fired the
        // event never sees that the remote call failed.
        try {
            bannerListener.a.a();
        } catch (RemoteException e) {
            f60.i("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void b() {
        gz bannerListener = (gz) this.listener;
        b9.h_2.c("#008 Must be called on the main UI thread.");
        f60.b("Adapter called onAdClosed.");
        try {
            bannerListener.a.d();
        } catch (RemoteException e) {
            f60.i("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void e() {
        gz bannerListener = (gz) this.listener;
        b9.h_2.c("#008 Must be called on the main UI thread.");
        f60.b("Adapter called onAdLoaded.");
        try {
            bannerListener.a.l();
        } catch (RemoteException e) {
            f60.i("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void f() {
        gz bannerListener = (gz) this.listener;
        b9.h_2.c("#008 Must be called on the main UI thread.");
        f60.b("Adapter called onAdOpened.");
        try {
            bannerListener.a.j();
        } catch (RemoteException e) {
            f60.i("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void a(String name, String info) {
        gz bannerListener = (gz) this.listener;
        b9.h_2.c("#008 Must be called on the main UI thread.");
        f60.b("Adapter called onAppEvent.");
        try {
            bannerListener.a.b2(name, info);
        } catch (RemoteException e) {
            f60.i("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void c(k_2 adError) {
        ((gz) this.listener).c(adError);
    }
}
