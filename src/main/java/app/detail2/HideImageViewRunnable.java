/*
 * Hides a MediaDetailFragment's image view when run; the fragment's imageView must be set before
 * then.
 */
package app.detail2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideImageViewRunnable implements Runnable {
    public final MediaDetailFragment owner;

    @Override
    public final void run() {
        MediaDetailFragment mediaDetailFragment = this.owner;
        MediaDetailFragment.Companion companion = MediaDetailFragment.Companion;
        Intrinsics.checkNotNullParameter(mediaDetailFragment, "this$0");
        View view = mediaDetailFragment.imageView;
        if (view != null) {
            // 8 is View.GONE, so unlike INVISIBLE the view also stops taking layout space.
            view.setVisibility(8);
        } else {
            // A null view is reported as an uninitialized Kotlin property named mImageView; the
            // null throw after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mImageView");
            throw null;
        }
    }

    public HideImageViewRunnable(MediaDetailFragment mediaDetailFragment) {
        this.owner = mediaDetailFragment;
    }
}
