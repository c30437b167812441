/*
 * Handles clicks on the editor toolbar's menu: the save item opens the fragment's DPI picker and
 * is reported as consumed.
 */
package app.idphoto.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoEditorFragment;

import idphoto.ai.portrait.passport.R;

public final class EditorMenuListener implements Toolbar.OnMenuItemClickListener {
    public final IDPhotoEditorFragment fragment;

    public EditorMenuListener(IDPhotoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        IDPhotoEditorFragment f2 = fragment;
        int itemId = item.getItemId();
        boolean consumed = false;
        if (itemId == R.id.key_id_photos_save) {
            f2.showDpiPicker();
            return true;
        }
        // Every other item gets false, so the click is not consumed here.
        return consumed;
    }
}
