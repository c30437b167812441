package media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Checks on saved media.
 */
public final class Intrinsics {
    /** True while the Uri still resolves to a row. */
    public static boolean uriExists(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
