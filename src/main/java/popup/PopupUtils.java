/*
 * Holds one constant log tag string; the class has no behaviour.
 */
package popup;

public final class PopupUtils {
    public static final String TAG = "PopupUtils";
}
