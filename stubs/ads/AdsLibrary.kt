/*
 * STAND-IN for the maker's ads library's small interfaces (served by no registry) that app/ads2's
 * loaders and ActionClickListener's kind 3 call; nothing here implements them, no ad loads.
 */
package ads

/** An Application that tells the ads library whether it runs as a debug build. */
interface AdApplication {
    fun isDebug(): Boolean
}

/** Hears that an ad could not be had, with the reason. */
interface AdCallback<T> {
    fun onError(message: String)
}

/** A banner's listener: its ad failed, or its ads icon was clicked. */
interface AdListener {
    fun onError(message: String)

    fun onClick()
}
