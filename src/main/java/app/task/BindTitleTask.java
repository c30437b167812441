package app.task;

import android.widget.TextView;

import app.util.TimeFormatter;
import app.videodetail.VideoDetailFragment;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Date;

/**
 * Needs a VideoDetailFragment target and a MediaItem payload, or the cast throws. (Its kind 0, a
 * progress holder's callback that no file in the tree names, is left out.)
 */
public final class BindTitleTask implements Runnable {
    public final /* synthetic */ int type;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object payload;

    @Override
    public final void run() {
        switch (this.type) {
            default:
                VideoDetailFragment fragment = (VideoDetailFragment) this.target;
                MediaItem item = (MediaItem) this.payload;
                TextView title = fragment.mTitle;
                title.setText(item.title);
                TextView subTitle = fragment.mSubTitle;
                // The time goes to Date.setTime, so it is read as milliseconds since the epoch.
                long time = item.timeMillis;
                // The shared Date instance is not thread-safe, so format under its lock
                Date date = TimeFormatter.startupDate;
                String text;
                synchronized (date) {
                    date.setTime(time);
                    text = TimeFormatter.dateTimeFormat.format(date);
                }
                // setText runs after the lock is released, so only the formatting holds the shared
                // Date.
                subTitle.setText(text);
                return;
        }
    }

    public /* synthetic */ BindTitleTask(Object obj, Object obj2, int i3) {
        this.type = i3;
        this.target = obj;
        this.payload = obj2;
    }
}
