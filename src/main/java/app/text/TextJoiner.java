package app.text;

/**
 * Joins two strings into one.
 */
public final class TextJoiner {
    public static String join(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }
}
