package com.fenvaro.photos.id.common.ui.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import java.util.Collections;
import java.util.List;

import init.Initializer;

import workmanager.WorkManagerImpl;

/**
 * Initializes WorkManager with a default Configuration and returns the instance. It has no
 * dependencies, so it can run first.
 */
public class WorkManagerInitializer implements Initializer<WorkManagerImpl> {
    @NonNull
    @Override
    public WorkManagerImpl create(@NonNull Context context) {
        Configuration.Builder builder = new Configuration.Builder();
        // initialize has to precede getInstance, which expects an initialized WorkManager.
        WorkManagerImpl.initialize(context, new Configuration(builder));
        return WorkManagerImpl.getInstance(context);
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> getDependencies() {
        return Collections.emptyList();
    }
}
