/*
 * Holds the one shared statement PhotoDaoImpl.clearHistory runs to zero isHistory and historyTime
 * on every IDPhotoSpecific row.
 */
package app.photo.db;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ClearHistoryUpdate extends SharedSQLiteStatement {
    public ClearHistoryUpdate(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE IDPhotoSpecific set isHistory = 0, historyTime = 0";
    }
}
