/*
 * Watches global layout passes on the change-background screen and tracks the height of the
 * window's visible display frame in the fragment's lastWindowHeight. When that frame grows between
 * passes, it calls restoreBottomPanel.
 */
package app.idphoto.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.fenvaro.photos.id.common.ui.fragment.ChangeBackgroundFragment;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChangeBackgroundFragment fragment;

    public KeyboardLayoutListener(ChangeBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ChangeBackgroundFragment f2 = fragment;
        Activity activity = f2.getActivity();
        if (activity == null) {
            return;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        int lastHeight = f2.lastWindowHeight;
        // Zero means no height has been recorded yet, so the first pass only stores a baseline.
        if (lastHeight == 0) {
            f2.lastWindowHeight = height;
            return;
        }
        if (lastHeight == height) {
            return;
        }
        // A positive delta means the frame shrank. For example, 2000 to 1200 gives 800 and nothing
        // is restored; going back from 1200 to 2000 gives -800 and restoreBottomPanel runs.
        int delta = lastHeight - height;
        f2.lastWindowHeight = height;
        boolean focused = f2.isKeyboardShowing();
        if (delta > 0 && !focused) {
            delta = 0;
        }
        // the visible frame grew, e.g. the keyboard was hidden
        if (delta < 0) {
            f2.restoreBottomPanel();
        }
    }
}
