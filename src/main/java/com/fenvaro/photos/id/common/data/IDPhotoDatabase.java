package com.fenvaro.photos.id.common.data;

import androidx.room.RoomDatabase;

import app.photo.db.PhotoDao;

/**
 * The Room database of the photo specifications, their categories, the paper sizes and the saved
 * ID photos; IDPhotoDatabase_Impl is its implementation.
 */
public abstract class IDPhotoDatabase extends RoomDatabase {
    public abstract PhotoDao photoDao();
}
