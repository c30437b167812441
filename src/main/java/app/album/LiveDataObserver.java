/*
 * Keeps the owner fragment's selection in step with an observed list. Each emission overwrites
 * selectedList, then publishes the owner's selectMediaType() result to the supplied
 * MutableLiveData, then refreshes the tips.
 */
package app.album;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer {
    public final MutableLiveData liveData;
    public final SelectFragment owner;
    
    public @Override final void onChanged(Object obj) {
        SelectFragment f = this.owner;
        MutableLiveData liveData = this.liveData;
        List list = (List) obj;
        SelectFragment.Companion companion = SelectFragment.Companion;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(liveData, "$liveData");
        // The selection is rebuilt before setValue and updateTips run, so both run only after the
        // previous selection has been fully replaced by the emitted list.
        f.selectedList.clear();
        ArrayList selected = f.selectedList;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        selected.addAll((Collection) list);
        liveData.setValue(f.selectMediaType());
        f.updateTips();
    }

    public LiveDataObserver(SelectFragment f, MutableLiveData liveData) {
        this.owner = f;
        this.liveData = liveData;
    }
}
