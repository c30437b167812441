package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Defines a grouping of views in which they can be positioned relative to the container or each
 * other.
 */
@Deprecated
public final class LegacyRelativeLayout extends RelativeLayout {
    /**
     * Only the Context constructor exists, so inflation from XML with attributes isn't available.
     */
    public LegacyRelativeLayout(Context context) {
        super(context);
    }
}
