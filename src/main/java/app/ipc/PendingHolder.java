/*
 * Static-slot holder that pairs a ready flag with an untyped list of pending entries.
 */
package app.ipc;

import java.util.ArrayList;

public final class PendingHolder {
    public static PendingHolder instance;
    public boolean ready;
    public ArrayList entries = new ArrayList<>();
}
