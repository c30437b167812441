package util.compat

import util.throwable.SuppressedExceptionHelper

open class ThrowableCompat : SuppressedExceptionHelper() {
    /**
     * Adds [exception] to the suppressed exceptions of [cause] through the platform when the
     * Android SDK level is 19 or higher or cannot be read, otherwise through the base implementation.
     */
    final override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.SDK_INT
        // A null level means the Build class could not be read, as off Android; from level 19 the
        // platform call is used directly.
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    /**
     * Android SDK level read by reflection, or `null` when it is unavailable or not positive.
     */
    object SdkVersion {
        @JvmField
        val SDK_INT: Int? = try {
            // Any failure, including a missing class or a non-Int field, yields null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
