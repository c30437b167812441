package app.bootstrap;

/**
 * The time of the last accepted tap, shared by the buttons that ignore rapid repeats.
 */
public final class ClickUtil {
    public static long lastClickTime;
}
