/*
 * One observer class serves two fragments, chosen by kind. Kind 0 treats owner as a
 * SelectDetailFragment fed a media list; any other kind treats it as a SelectListFragment fed a
 * Resource. A kind that does not match the owner's class throws ClassCastException on the first
 * emission.
 */
package app.detail2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.album.SelectListFragment;
import gallery.result.Resource;

import java.util.List;

public final class SwitchingObserver implements Observer {
    public final int kind;
    public final Fragment owner;

    @Override
    public final void onChanged(Object obj) {
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                SelectDetailFragment selectDetailFragment = (SelectDetailFragment) fragment;
                List list = (List) obj;
                SelectDetailFragment.Companion companion = SelectDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(selectDetailFragment, "this$0");
                // An empty or null list closes the host activity. When the fragment is detached,
                // getActivity() is null and nothing happens.
                if (list == null || list.isEmpty()) {
                    Activity activity = selectDetailFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                selectDetailFragment.items.clear();
                selectDetailFragment.items.addAll(list);
                selectDetailFragment.getPagerAdapter().notifyDataSetChanged();
                // Unlike MediaListObserver, no index or restored item is adjusted here; the pager
                // only reloads its pages.
                selectDetailFragment.getPagerAdapter().refreshPages();
                return;
            default:
                SelectListFragment selectListFragment = (SelectListFragment) fragment;
                Resource resource = (Resource) obj;
                int i = SelectListFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(selectListFragment, "this$0");
                // A null resource is ignored. Otherwise the no-photos view follows whether
                // dataList is empty, mediaList is kept on the fragment, and dataList goes to the
                // adapter.
                if (resource != null) {
                    selectListFragment.setNoPhotosVisible(resource.getDataList().isEmpty());
                    selectListFragment.mediaList = resource.getMediaList();
                    selectListFragment.getAdapter().submitList(resource.getDataList());
                    return;
                }
                return;
        }
    }

    public SwitchingObserver(Fragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }
}
