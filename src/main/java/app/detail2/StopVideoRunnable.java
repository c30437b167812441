package app.detail2;

import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import pager.PagerCallback;

/**
 * Starts video playback, shows the video and hides the image, then calls stop() on the pager
 * callback. A missing video view only skips the playback call.
 */
public final class StopVideoRunnable implements Runnable {
    public final MediaDetailFragment owner;

    @Override
    public final void run() {
        MediaDetailFragment mediaDetailFragment = this.owner;
        MediaDetailFragment.Companion companion = MediaDetailFragment.Companion;
        p3.d_2.l(mediaDetailFragment, "this$0");
        GalleryVideoView galleryVideoView = mediaDetailFragment.videoView;
        if (galleryVideoView != null) {
            galleryVideoView.startPlayback();
        }
        // Runs even when there is no video view.
        mediaDetailFragment.setVideoVisible(true);
        View view = mediaDetailFragment.imageView;
        if (view != null) {
            view.setVisibility(8);
            PagerCallback pagerCallback = mediaDetailFragment.pagerCallback;
            if (pagerCallback != null) {
                pagerCallback.stop();
                return;
            }
            return;
        }
        // Reached only when imageView is null, after playback has already started. If w returns,
        // `throw null` raises a NullPointerException.
        p3.d_2.w("mImageView");
        throw null;
    }

    public StopVideoRunnable(MediaDetailFragment mediaDetailFragment) {
        this.owner = mediaDetailFragment;
    }
}
