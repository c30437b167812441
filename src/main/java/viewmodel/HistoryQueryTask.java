package viewmodel;

import app.history.HistoryChoiceCallback;
import app.history.HistoryViewModel;

/**
 * Watches the given tables: each change to them reloads the history list (HistoryChoiceCallback).
 */
public final class HistoryQueryTask implements Runnable {
    public final HistoryViewModel viewModel;
    public final String[] tables;

    public HistoryQueryTask(HistoryViewModel viewModel, String[] tables) {
        this.viewModel = viewModel;
        this.tables = tables;
    }

    @Override
    public void run() {
        viewModel.database.getInvalidationTracker().addObserver(new HistoryChoiceCallback(viewModel, tables));
    }
}
