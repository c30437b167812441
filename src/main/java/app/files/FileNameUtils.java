package app.files;

/**
 * File names from paths: the display name is the last path segment, the title that name without
 * its extension.
 */
public final class FileNameUtils {
    public static String getDisplayName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getTitle(String path) {
        String name = getDisplayName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
