package app.gallery.detail;

import android.widget.TextView;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import app.util.TimeFormatter;

import java.util.Date;

/**
 * Kind 0 fills a DetailFragment's title and subtitle from a MediaItem (the shrinker's other kind,
 * a video renderer's surface attach, has no renderer in the tree). target and data must match the
 * kind.
 */
public final class DetailUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public DetailUpdateTask(Object target, Object data, int kind){
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind){
            case 0: {
                DetailFragment fragment = (DetailFragment) target;
                MediaItem item = (MediaItem) data;
                DetailFragment.Companion companion = DetailFragment.Companion;

                TextView t = fragment.titleView;
                t.setText(item.formatDate());

                TextView st = fragment.subtitleView;
                long time = item.timeMillis;
                Date date = TimeFormatter.startupDate;
                String text;
                // the shared Date and its format are guarded by the Date
                synchronized (date) {
                    // setTime and format must stay inside one block. Otherwise another thread
                    // could change the shared Date between the two calls.
                    date.setTime(time);
                    text = TimeFormatter.dateTimeFormat.format(date);
                }
                st.setText(text);
            }
            break;
        }
    }
}
