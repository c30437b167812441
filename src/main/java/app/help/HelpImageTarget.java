/*
 * Glide listener for the fallback-host load: on success Glide shows the image, and on failure the
 * dialog's handler is asked to reveal the bundled pager and thumbnails.
 */
package app.help;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class HelpImageTarget implements RequestListener<Drawable> {
    public final HelpDialog dialog;

    public HelpImageTarget(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Null once the dialog is dismissed, in which case a failure does nothing.
        Handler handler = this.dialog.handler;
        if (handler != null) {
            // Removing first keeps at most one reveal message queued.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10);
        }
        return false;
    }
}
