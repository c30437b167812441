package app.album;

import androidx.lifecycle.Observer;
import androidx.lifecycle.s_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import p3.d_2;

/**
 * Copies each emitted list into the fragment's selectedList. It then pushes selectMediaType() into
 * the captured live data and refreshes the tips.
 */
public final class LiveDataObserver implements Observer {
    public final s_2 liveData;
    public final SelectFragment owner;
    
    public @Override final void onChanged(Object obj) {
        SelectFragment f = this.owner;
        s_2 liveData = this.liveData;
        List list = (List) obj;
        SelectFragment.Companion companion = SelectFragment.Companion;
        d_2.l(f, "this$0");
        d_2.l(liveData, "$liveData");
        // The list is cleared and refilled rather than replaced, so any holder of the same
        // selectedList reference sees the new contents.
        f.selectedList.clear();
        ArrayList selected = f.selectedList;
        d_2.k(list, "list");
        selected.addAll((Collection) list);
        liveData.k(f.selectMediaType());
        f.updateTips();
    }

    public LiveDataObserver(SelectFragment f, s_2 liveData) {
        this.owner = f;
        this.liveData = liveData;
    }
}
