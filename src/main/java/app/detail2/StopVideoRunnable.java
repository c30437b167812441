/*
 * Runnable tied to one MediaDetailFragment; it reads the fragment's videoView, imageView and
 * pagerCallback only when run, and imageView must be set by then.
 */
package app.detail2;

import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import listener.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts video playback, shows the video and hides the image, then tells the pager callback the
 * video started. A missing video view only skips the playback call.
 */
public final class StopVideoRunnable implements Runnable {
    public final MediaDetailFragment owner;

    @Override
    public final void run() {
        MediaDetailFragment mediaDetailFragment = this.owner;
        MediaDetailFragment.Companion companion = MediaDetailFragment.Companion;
        Intrinsics.checkNotNullParameter(mediaDetailFragment, "this$0");
        GalleryVideoView galleryVideoView = mediaDetailFragment.videoView;
        if (galleryVideoView != null) {
            galleryVideoView.startPlayback();
        }
        // Video visibility is turned on before imageView is checked, so an unset imageView throws
        // only after playback has started and the video is shown.
        mediaDetailFragment.setVideoVisible(true);
        View view = mediaDetailFragment.imageView;
        if (view != null) {
            view.setVisibility(8);
            PlaybackCallback pagerCallback = mediaDetailFragment.pagerCallback;
            // With no pager callback, the switch still happens and only the notification is
            // skipped.
            if (pagerCallback != null) {
                pagerCallback.onVideoStart();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageView");
        throw null;
    }

    public StopVideoRunnable(MediaDetailFragment mediaDetailFragment) {
        this.owner = mediaDetailFragment;
    }
}
