/*
 * Declares the Room database. It holds one table of OrderNonce rows, stores NonceType columns
 * through RoomConverters, and exposes their queries through orderNonceDao().
 */
package com.alrerex.giftwishes.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.alrerex.giftwishes.data.db.converters.RoomConverters
import com.alrerex.giftwishes.data.db.dao.OrderNonceDAO
import com.alrerex.giftwishes.data.db.entity.OrderNonce

@Database(entities = [OrderNonce::class], version = 5, exportSchema = false)
@TypeConverters(RoomConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun orderNonceDao(): OrderNonceDAO
}
