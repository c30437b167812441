/*
 * Queues one run of SpecificParserWorker when App Startup builds this component, and returns null
 * as the component value. Its dependencies make WorkManager and the photo database initialize
 * first, so the enqueue and the worker's database lookup find both ready.
 */
package com.fenvaro.photos.id.common.ui.startup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;

import java.util.Arrays;
import java.util.List;

import androidx.startup.Initializer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class SpecificParserInitializer implements Initializer<Object> {
    @Override
    public Object create(@NonNull Context context) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SpecificParserWorker.class).build();
        WorkManager.getInstance(context).enqueue(workRequest);
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Arrays.asList(WorkManagerInitializer.class, IDPhotoDatabaseInitializer.class);
    }
}
