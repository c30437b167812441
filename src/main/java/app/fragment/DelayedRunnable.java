/*
 * Runnable posted for later work, whose kind selects the target type: kind 1 restarts a
 * CameraFragment's preview, and any other kind starts downloading the icon of a GiftSwitchView's
 * current gift.
 */
package app.fragment;

import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;

import gift.GiftConfig;
import app.promotion.GiftData;
import gift.ImageDownloader;

import giftwidget.GiftIconCallback;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                CameraFragment camera = (CameraFragment) target;
                // Does nothing without a camera or when either fragment check fails.
                if (camera.camera != null && camera.isAdded() && !camera.isDetached()) {
                    camera.camera.startPreview();
                }
                return;
            }
            default: {
                GiftSwitchView giftView = (GiftSwitchView) target;
                if (!giftView.gifts.isEmpty()) {
                    // An index past the end wraps to the first gift; for example, index 3 with
                    // three gifts becomes 0. An empty list skips the download entirely.
                    if (giftView.currentIndex >= giftView.gifts.size()) {
                        giftView.currentIndex = 0;
                    }
                    GiftData entry = giftView.gifts.get(giftView.currentIndex);
                    // The icon URL is GiftConfig.baseUrl plus the entry's iconPath, saved to the
                    // entry's localPath, and GiftIconCallback receives both the view and the
                    // entry.
                    ImageDownloader.download(entry.localPath, GiftConfig.baseUrl + giftView.gifts.get(giftView.currentIndex).iconPath, new GiftIconCallback(giftView, entry));
                }
                return;
            }
        }
    }
}
