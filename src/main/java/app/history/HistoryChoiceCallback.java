/*
 * Reloads the history list whenever Room reports a change to any of the tables named at
 * construction.
 */
package app.history;

import androidx.room.InvalidationTracker;

import idphoto.ai.portrait.passport.R;

import java.util.Set;

public final class HistoryChoiceCallback extends InvalidationTracker.Observer {
    public final int titleResId;
    public final HistoryViewModel viewModel;

    public HistoryChoiceCallback(HistoryViewModel viewModel, String[] items) {
        super(items);
        this.viewModel = viewModel;
        // The title string's resource id is what loadHistory receives as the history category id.
        this.titleResId = R.string.idPhotos_historical_choice;
    }

    @Override
    public final void onInvalidated(Set<String> set) {
        // Room's invalidation tracker calls this, and the set of changed table names is ignored.
        this.viewModel.loadHistory(this.titleResId);
    }
}
