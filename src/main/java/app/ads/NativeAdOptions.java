/*
 * Deprecated immutable set of native ad options. Callers fill the public fields of a mutable
 * Builder, then pass it to the constructor, which copies each value into a final field. Later
 * changes to the builder don't reach an options object already built, but the VideoOptions
 * reference is shared rather than copied.
 */
package app.ads;

import ads.VideoOptions;

@Deprecated
public final class NativeAdOptions {
    public static final class Builder {
        public VideoOptions videoOptions;
        public boolean returnUrlsForImageAssets;
        public int preferredImageOrientation;
        public int mediaAspectRatio;
        public boolean requestMultipleImages;
        public int adChoicesPlacement;
        public boolean requestCustomMuteThisAd;

        /**
         * Instantiates a builder for {@link NativeAdOptions}
         */
        public Builder() {
            // Defaults used when a caller sets nothing: false, -1, 0, false, 1, null and false, in
            // field order.
            returnUrlsForImageAssets = false;
            preferredImageOrientation = -1;
            mediaAspectRatio = 0;
            requestMultipleImages = false;
            adChoicesPlacement = 1;
            videoOptions = null;
            requestCustomMuteThisAd = false;
        }
    }

    /**
     * Reads each builder field once; a null builder raises NullPointerException on the first read.
     */
    public NativeAdOptions(Builder builder) {
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        preferredImageOrientation = builder.preferredImageOrientation;
        mediaAspectRatio = builder.mediaAspectRatio;
        requestMultipleImages = builder.requestMultipleImages;
        adChoicesPlacement = builder.adChoicesPlacement;
        videoOptions = builder.videoOptions;
        requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    }

    public final boolean returnUrlsForImageAssets;
    public final int preferredImageOrientation;
    public final int mediaAspectRatio;
    public final boolean requestMultipleImages;

    public final int adChoicesPlacement;
    public final VideoOptions videoOptions;
    public final boolean requestCustomMuteThisAd;
}
