/*
 * Stand-in for the Google Mobile Ads native ad view (play-services-ads 20-22 is not served here):
 * the ads service is not rebuilt and no ad loads, so this view never holds one.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
