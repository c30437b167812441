/*
 * Initializes WorkManager with a default Configuration and returns its instance, and depends on no
 * other initializer. SpecificParserInitializer lists it as a dependency, so WorkManager is set up
 * before the parser work is enqueued.
 */
package com.fenvaro.photos.id.common.ui.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;
import androidx.work.WorkManager;

public class WorkManagerInitializer implements Initializer<WorkManager> {
    @NonNull
    @Override
    public WorkManager create(@NonNull Context context) {
        Configuration.Builder builder = new Configuration.Builder();
        WorkManager.initialize(context, builder.build());
        return WorkManager.getInstance(context);
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
