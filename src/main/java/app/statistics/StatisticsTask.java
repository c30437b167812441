package app.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The daily statistics upload, run by the home screen once "tomorrow_time" in the "statistics"
 * preferences has passed. The statistics host is named nowhere in the app and is not reached
 * here; the task books the next run for the coming midnight.
 */
public final class StatisticsTask implements Runnable {
    public final Client client;
    public final Context context;
    public final SharedPreferences defaultPreferences;
    public final SharedPreferences statisticsPreferences;

    public StatisticsTask(Client client, Context context, SharedPreferences defaultPreferences,
                          SharedPreferences statisticsPreferences) {
        this.client = client;
        this.context = context;
        this.defaultPreferences = defaultPreferences;
        this.statisticsPreferences = statisticsPreferences;
    }

    @Override
    public void run() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        statisticsPreferences.edit().putLong("tomorrow_time", next.getTimeInMillis()).apply();
    }

    /** The statistics client; its worker runs the uploads one after another. */
    public static final class Client {
        public final Worker worker = new Worker();
    }

    public static final class Worker {
        public final Executor executor = Executors.newSingleThreadExecutor();
    }
}
