/*
 * Toolbar menu handler for a MyIdPhotosFragment. The select item switches that fragment into
 * select mode and is reported as handled. Any other item returns false, so the toolbar treats it
 * as unhandled.
 */
package app.base;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import idphoto.ai.portrait.passport.R;

import java.util.Objects;

public final class MenuItemClickListener
        implements Toolbar.OnMenuItemClickListener {

    public final PhotoBaseFragment fragment;

    public MenuItemClickListener(PhotoBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The stored fragment must be a MyIdPhotosFragment, or this cast throws
        // ClassCastException.
        MyIdPhotosFragment fragment = (MyIdPhotosFragment) this.fragment;
        int count = MyIdPhotosFragment.INITIAL_COUNT;
        Objects.requireNonNull(fragment);

        boolean whatever;
        if (item.getItemId() == R.id.menu_select) {
            whatever = true;
            fragment.setSelectMode(true);
        } else {
            whatever = false;
        }

        return whatever;
    }
}
