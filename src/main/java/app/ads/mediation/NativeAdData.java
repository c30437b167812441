/*
 * Copies a native ad's data into plain public fields. The constructor casts the ad to ht and reads
 * each text, rating, price, store and media value from its a field inside its own try block. A
 * RemoteException on one value is logged and leaves only that field null, so the remaining values
 * still load. images, icon and videoController come straight from ht's b, c and d fields without
 * those remote calls.
 */
package app.ads.mediation;

import a8.q_2;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

import m9.f60;
import m9.ht;

public final class NativeAdData {
    public String headline;

    public List images;

    public String body;

    public d8.b_2 icon;

    public String callToAction;

    public String advertiser;

    public Double starRating;

    public String store;

    public String price;

    public Bundle extras;

    public boolean overrideClickHandling;

    public boolean overrideImpressionRecording;

    public Object mediaView;
    public q_2 videoController;

    public NativeAdData(d8.e_2 nativeAd) {
        // extras starts as an empty Bundle and nothing in this constructor adds to it.
        this.extras = new Bundle();
        try {
            headline = ((ht) nativeAd).a.s();
        } catch (RemoteException e) {
            f60.e("", e);
            headline = null;
        }
        images = ((ht) nativeAd).b;
        try {
            body = ((ht) nativeAd).a.l();
        } catch (RemoteException e) {
            f60.e("", e);
            body = null;
        }
        icon = ((ht) nativeAd).c;
        try {
            callToAction = ((ht) nativeAd).a.j();
        } catch (RemoteException e) {
            f60.e("", e);
            callToAction = null;
        }
        try {
            advertiser = ((ht) nativeAd).a.k();
        } catch (RemoteException e) {
            f60.e("", e);
            advertiser = null;
        }
        try {
            // Example: a read of 4.5 is boxed into starRating, while -1 gives null, the same
            // result as a failed read.
            double starRating = ((ht) nativeAd).a.a();
            // -1 marks a missing rating.
            if (starRating != -1) {
                this.starRating = starRating;
            } else {
                this.starRating = null;
            }
        } catch (RemoteException e) {
            f60.e("", e);
            this.starRating = null;
        }
        try {
            price = ((ht) nativeAd).a.w();
        } catch (RemoteException e) {
            f60.e("", e);
            price = null;
        }
        try {
            store = ((ht) nativeAd).a.p();
        } catch (RemoteException e) {
            f60.e("", e);
            store = null;
        }
        try {
            // A null result and a RemoteException both leave mediaView null.
            k9.a_2 m = ((ht) nativeAd).a.n();
            if (m != null) {
                mediaView = k9.b_2.i0(m);
            } else {
                mediaView = null;
            }
        } catch (RemoteException e) {
            mediaView = null;
            f60.e("", e);
        }
        // Both flags are set true for every ad, whatever the reads above returned.
        overrideImpressionRecording = true;
        overrideClickHandling = true;
        try {
            // a.e() is called twice, once for the null check and once for the value handed to d.b;
            // a RemoteException from either skips that hand-off, yet videoController is still
            // taken from d below.
            if (((ht) nativeAd).a.e() != null) {
                ((ht) nativeAd).d.b(((ht) nativeAd).a.e());
            }
        } catch (RemoteException e) {
            f60.e("Exception occurred while getting video controller", e);
        }
        videoController = ((ht) nativeAd).d;
    }
}
