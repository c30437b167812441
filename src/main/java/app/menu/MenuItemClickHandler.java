package app.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseIdPhotoFragment;
import idphoto.ai.portrait.passport.R;

/**
 * Toolbar menu of an ID-photo screen (kind 2: the trim screen): the save item opens the DPI
 * picker.
 */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    public final BaseIdPhotoFragment fragment;
    public final int kind;

    public MenuItemClickHandler(BaseIdPhotoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.key_id_photos_save) {
            fragment.showDpiPicker();
            return true;
        }
        return false;
    }
}
