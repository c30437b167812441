package androidx.navigation.fragment;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** The colour filter that tints a ColorFilterImageView's icon in one of its state colours. */
public final class b_2 {
    public static ColorFilter b(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
