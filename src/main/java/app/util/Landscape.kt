package app.util

import android.content.Context
import android.content.res.Configuration

/** Whether the context's screen is in landscape. */
val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
