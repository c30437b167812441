/*
 * Refreshes an album list whenever a new list is emitted. Each emitted List replaces the contents
 * of the owner's AlbumAdapter, and the adapter is then notified. If the owner has set
 * pendingScroll, that flag is consumed and an AlbumTask is posted to the album card view.
 */
package app.album;

import android.view.View;

import androidx.lifecycle.Observer;

import tasks.AlbumTask;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import adapter.AlbumAdapter;

public final class AlbumListObserver implements Observer {
    public final SelectFragment owner;
    
    public @Override final void onChanged(Object obj) {
        SelectFragment f = this.owner;
        List it = (List) obj;
        SelectFragment.Companion companion = SelectFragment.Companion;
        Intrinsics.checkNotNullParameter(f, "this$0");
        AlbumAdapter albumAdapter = f.albumAdapter;
        if (albumAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlbumAdapter");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Clearing before addAll makes the adapter match the emitted list exactly, instead of
        // appending to the entries from the previous emission.
        albumAdapter.items.clear();
        albumAdapter.items.addAll((Collection) it);
        albumAdapter.notifyDataChanged();
        // The flag is reset before posting, so one request produces one posted task even if
        // several lists arrive afterwards.
        if (f.pendingScroll) {
            f.pendingScroll = false;
            View albumCard = f.albumCard;
            if (albumCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAlbumCard");
                throw null;
            }
            // Posting queues the task on the view's message queue, so it runs after the adapter
            // refresh above has been handled rather than inside this callback.
            albumCard.post(new AlbumTask(f, 1));
        }
    }

    public AlbumListObserver(SelectFragment f) {
        this.owner = f;
    }
}
