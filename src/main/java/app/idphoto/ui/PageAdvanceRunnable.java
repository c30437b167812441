package app.idphoto.ui;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Moves a guide pager on from the page it was posted for to the next one.
 */
public final class PageAdvanceRunnable implements Runnable {
    public final int position;
    public final ViewPager2 viewPager;

    public PageAdvanceRunnable(int position, ViewPager2 viewPager) {
        this.position = position;
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        viewPager.setCurrentItem(position + 1, true);
    }
}
