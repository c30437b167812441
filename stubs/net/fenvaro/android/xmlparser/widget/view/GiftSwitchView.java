package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import app.fragment.DelayedRunnable;
import app.promotion.GiftData;

/**
 * STAND-IN for the maker's gift menu action view (net.fenvaro.android.xmlparser, served by no
 * registry): shows the icon of one gift (a promoted app) at a time. While its screen is started
 * (it observes the screen's lifecycle) it hands the switching to the app's DelayedRunnable every
 * few seconds, which shows the icon of gifts[currentIndex], and then moves on to the next gift.
 */
public class GiftSwitchView extends AppCompatImageView implements LifecycleEventObserver {
    private static final long SWITCH_MILLIS = 3000L;

    public final ArrayList<GiftData> gifts = new ArrayList<>();
    public int currentIndex;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            new DelayedRunnable(GiftSwitchView.this, 0).run();
            currentIndex++;
            postDelayed(this, SWITCH_MILLIS);
        }
    };

    public GiftSwitchView(Context context) {
        super(context);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            post(tick);
        } else if (event == Lifecycle.Event.ON_STOP) {
            removeCallbacks(tick);
        }
    }
}
