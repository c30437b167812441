/*
 * Holds a shared lock object and, in Api28, a pass-through to Context.getMainExecutor, which
 * exists only from API 28 on.
 */
package app.compat;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextUtils {
    public static final Object lock = new Object();

    public static final class Api28 {
        public static Executor getMainExecutor(Context context) {
            return context.getMainExecutor();
        }
    }
}
