package cutout;

/**
 * The specifications screen as the listener of its list's rows.
 */
public interface SpecificationsListener {
}
