package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * File paths behind content Uris.
 */
public final class FileUtils {
    /** The _data column of the row the query finds, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
