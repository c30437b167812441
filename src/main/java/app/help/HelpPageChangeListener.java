package app.help;

import androidx.viewpager.widget.ViewPager;

import app.help.ui.CutoutHelpAdapter;

/**
 * Keeps the thumbnail selection in step with the page shown in the ViewPager.
 */
public final class HelpPageChangeListener implements ViewPager.i_2 {
    public final HelpDialog helpDialog;

    public HelpPageChangeListener(HelpDialog helpDialog) {
        this.helpDialog = helpDialog;
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void b(int i) {
        CutoutHelpAdapter adapter = helpDialog.thumbnailAdapter;
        // The old position must be read before it is overwritten. Both the old and the new
        // position are then passed to adapter.k.
        int previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = i;
        adapter.k(previousPosition);
        adapter.k(adapter.selectedPosition);
    }

    @Override
    public final void c(int i, float f) {
    }
}
