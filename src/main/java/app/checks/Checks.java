/*
 * Guards that throw rather than return. A null reference raises a NullPointerException with no
 * message. A false expression raises an IllegalStateException whose message is String.valueOf of
 * errorMessage.
 */
package app.checks;

public final class Checks {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
