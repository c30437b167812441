/*
 * Room database that exposes the MediaDao for media records.
 */
package com.fenvaro.photos.gallery.data.db

import androidx.room.RoomDatabase
import app.db.dao.MediaDao

abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun getMediaDao(): MediaDao
}
