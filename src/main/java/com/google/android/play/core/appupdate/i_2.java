/*
 * Creates one TaskExecutor on the first call and returns the same one on later calls; the method
 * is synchronized so two first calls cannot create two.
 */
package com.google.android.play.core.appupdate;

import app.executor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Holds the app's one background executor.
 */
public final class i_2 {
    private static TaskExecutor executor;

    public static synchronized Executor f() {
        if (executor == null) {
            executor = new TaskExecutor();
        }
        return executor;
    }
}
