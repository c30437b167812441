/*
 * Dispatches clicks from the detail bottom bar to the bar's callback, picking share, edit, delete
 * or more by comparing the clicked view's id with four resource ids.
 */
package app.detail;

import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar;

import idphoto.ai.portrait.passport.R;

import app.callback.BottomBarActions;

public final class BottomBarClickListener implements View.OnClickListener {
    public final DetailBottomControlBar bottomBar;

    public BottomBarClickListener(DetailBottomControlBar bottomControlBar) {
        this.bottomBar = bottomControlBar;
    }

    @Override
    public final void onClick(View v) {
        DetailBottomControlBar detailBottomControlBar = this.bottomBar;
        // A null view yields a null id, which matches no branch, so the click is ignored.
        Integer viewId = v == null ? null : Integer.valueOf(v.getId());
        if (viewId != null && viewId.intValue() == R.id.bottom_control_share) {
            // The callback is read from the bar on every click, so replacing it takes effect
            // immediately; with none set, the click does nothing.
            BottomBarActions callback = detailBottomControlBar.mCallback;
            if (callback != null) {
                callback.onShare();
            }
        } else if (viewId != null && viewId.intValue() == R.id.bottom_control_edit) {
            BottomBarActions callback = detailBottomControlBar.mCallback;
            if (callback != null) {
                callback.onEdit();
            }
        } else if (viewId != null && viewId.intValue() == R.id.bottom_control_delete) {
            BottomBarActions callback = detailBottomControlBar.mCallback;
            if (callback != null) {
                callback.onDelete();
            }
        } else if (viewId != null && viewId.intValue() == R.id.bottom_control_more) {
            BottomBarActions callback = detailBottomControlBar.mCallback;
            if (callback != null) {
                // Only the more action receives the clicked view.
                callback.onMore(v);
            }
        }
    }
}
