/*
 * Converts dp to whole pixels by the display density, rounding to nearest: 10 dp at density 2.75
 * gives 28.
 */
package i4;

import android.content.Context;

/**
 * Unit helpers of the cut-out screens.
 */
public final class CutoutConstants {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }
}
