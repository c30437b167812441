/*
 * Deprecated FrameLayout that cannot serve as a working container, since adding, removing or
 * reordering children, touch dispatch and visibility callbacks all end in an exception.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Every override is a stub that throws. */
@Deprecated
public final class BlockedAdLayout extends FrameLayout {
    /**
     * Package-visible and protected, and it hands FrameLayout a null Context.
     */
    protected BlockedAdLayout() {
        super(null);
    }

    @Override
    public final void addView(View view, int i, ViewGroup.LayoutParams params) {
        // throw null raises a NullPointerException here, as in each override below.
        throw null;
    }

    @Override
    public final void bringChildToFront(View view) {
        throw null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        throw null;
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        throw null;
    }

    @Override
    public final void removeAllViews() {
        throw null;
    }

    @Override
    public final void removeView(View view) {
        throw null;
    }
}
