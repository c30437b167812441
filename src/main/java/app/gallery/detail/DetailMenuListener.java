/*
 * Dispatches popup-menu choices on a detail screen to the action for the media item currently
 * shown: set as wallpaper, show info, rename, print, or save to the gallery. The item is read from
 * the fragment at click time, so each action works on whichever item is current, and when there is
 * none nothing runs. The save action reads a save path from the fragment's arguments and hands it,
 * with the view model and the fragment's action listener, to a coroutine launched in the view
 * model's scope.
 */
package app.gallery.detail;

import android.content.Context;
import android.os.BaseBundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import gallery.viewmodel.SaveCacheToMediaStoreCoroutine;
import gallery.viewmodel.SimpleDetailViewModel;

import app.data.PreloadListener;
import idphoto.ai.portrait.passport.R;
import rename.RenameHelper;
import ui.MediaShareHelper;

public final class DetailMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DetailFragment detailFragment;

    public DetailMenuListener(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DetailFragment fragment = detailFragment;

        DetailFragment.Companion companion = DetailFragment.Companion;

        // Looked up on each click rather than captured, so the menu follows the pager; a null item
        // turns the whole handler into a no-op that still reports the click as consumed.
        MediaItem mediaItem = fragment.getCurrentItem();
        if (mediaItem != null) {
            // A null MenuItem gives a null id, which matches none of the branches below, so
            // nothing runs for it.
            Integer itemId = item == null ? null : Integer.valueOf(item.getItemId());
            if (itemId != null && itemId.intValue() == R.id.cgallery_detail_action_setAs) {
                MediaShareHelper.setAsWallpaper(fragment, mediaItem);
            } else if (itemId == null || itemId.intValue() != R.id.cgallery_detail_action_info) {
                if (itemId != null && itemId.intValue() == R.id.cgallery_detail_action_rename) {
                    Context context = fragment.getContext();
                    // A detached fragment returns a null context, and then the rename dialog is
                    // skipped.
                    if (context != null) {
                        RenameHelper.showRenameDialog(context, mediaItem, new RenameAction(fragment, mediaItem));
                    }
                } else if (itemId != null && itemId.intValue() == R.id.cgallery_detail_action_print) {
                    FragmentActivity activity = fragment.getActivity();
                    // Printing needs the host activity, so the click is ignored while the fragment
                    // has none.
                    if (activity != null) {
                        MediaShareHelper.printItem(activity, mediaItem);
                    }
                } else {
                    int intValue = R.id.cgallery_detail_action_save_to_gallery;
                    if (itemId != null && itemId.intValue() == intValue) {
                        BaseBundle arguments = fragment.getArguments();
                        // Missing arguments or a missing key give a null path, which is passed on
                        // unchanged.
                        String string = arguments == null ? null : arguments.getString("key-save-path");

                        SimpleDetailViewModel viewModel = fragment.getDetailViewModel();
                        PreloadListener actionListener = fragment.getActionListener();

                        // runs the save in the view model's coroutine scope
                        SaveCacheToMediaStoreCoroutine save = new SaveCacheToMediaStoreCoroutine(viewModel, mediaItem, string, actionListener);
                        // Launched in the view model's scope, so the save is bound to the view
                        // model's lifetime rather than the fragment's view.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> save.invoke(continuation));
                    }
                }
            } else {
                MediaShareHelper.showMediaInfo(fragment, mediaItem, -1);
            }
        }
        // True for every click, whether or not an action ran, so the popup treats the event as
        // consumed.
        return true;
    }
}
