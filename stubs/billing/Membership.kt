package billing

/**
 * STAND-IN for the app store's billing service, which the app's one purchase check asks (the
 * billing host is not rebuilt): it answers unpaid. Nothing in the app sets [paid]; only test code
 * does, to run what the check guards.
 */
object Membership {
    @Volatile
    var paid = false

    fun isPaid() = paid
}
