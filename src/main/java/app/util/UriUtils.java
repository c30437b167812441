package app.util;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.InputStream;

/**
 * Checks on content Uris of saved photos.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** True when the Uri can be opened for reading, i.e. its media row and file still exist. */
    public static boolean canOpenUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}
