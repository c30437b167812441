package app.photo.db;

import app.task.a0_2;
import app.task.v_2;

public final class ClearHistoryUpdate extends a0_2 {
    public ClearHistoryUpdate(final v_2 database) {
        super(database);
    }

    /**
     * No WHERE clause, so every IDPhotoSpecific row loses its history flag and time.
     */
    @Override
    public String c() {
        return "UPDATE IDPhotoSpecific set isHistory = 0, historyTime = 0";
    }
}
