/*
 * Builds the Room database stored in the file "id_photos.db" from IDPhotoDatabase when App Startup
 * runs this initializer.
 */
package com.fenvaro.photos.id.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.startup.Initializer;

import com.fenvaro.photos.id.common.data.IDPhotoDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Startup initializer that opens the ID photo database; AppInitializer keeps the one instance.
 */
public class IDPhotoDatabaseInitializer implements Initializer<IDPhotoDatabase> {
    @NonNull
    @Override
    public IDPhotoDatabase create(@NonNull Context context) {
        return Room.databaseBuilder(context, IDPhotoDatabase.class, "id_photos.db").build();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // With no dependencies, App Startup may run it before any other initializer.
        return Collections.emptyList();
    }
}
