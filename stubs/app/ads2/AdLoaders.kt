/*
 * STAND-IN for the maker's ads library's loader interfaces (served by no registry) that app/ads2's
 * base loaders implement; nothing here loads an ad.
 */
package app.ads2

/** A loader of one kind of ad. */
interface AdLoader {
    var loaded: Boolean

    fun clear()
}

/** A loader of banners into their containers. */
interface BannerAdLoader {
    fun clear()
}

/** A loader of interstitials. */
interface InterstitialAdLoader {
    fun isLoaded(): Boolean
}
