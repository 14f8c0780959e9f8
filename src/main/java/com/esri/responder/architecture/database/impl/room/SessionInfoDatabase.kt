/*
 * Defines a Room database at schema version 1 that holds only the SessionInfo table and provides
 * one access object for it.
 */
package com.esri.responder.architecture.database.impl.room

import androidx.room.Database
import androidx.room.RoomDatabase

import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.impl.room.dao.SessionInfoDao

@Database(
    entities = [SessionInfo::class],
    version = 1,
    exportSchema = true
)
abstract class SessionInfoDatabase : RoomDatabase() {

    abstract fun sessionInfoDao(): SessionInfoDao
}
