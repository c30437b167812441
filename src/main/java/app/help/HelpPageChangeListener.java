package app.help;

import androidx.viewpager.widget.ViewPager;

import app.help.ui.CutoutHelpAdapter;

/**
 * Keeps the thumbnail selection in step with the page shown in the ViewPager.
 */
public final class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HelpDialog helpDialog;

    public HelpPageChangeListener(HelpDialog helpDialog) {
        this.helpDialog = helpDialog;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        CutoutHelpAdapter adapter = helpDialog.thumbnailAdapter;
        // The old position must be read before it is overwritten. Both the old and the new
        // position are then passed to notifyItemChanged.
        int previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = i;
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
    }
}
