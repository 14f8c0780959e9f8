/*
 * Treats the SessionInfo table as one current row. Both getters read the row with the lowest id,
 * and the writes insert, replace, update or delete that row.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.esri.responder.architecture.database.SessionInfo

@Dao
interface SessionInfoDao {

    /**
     * Returns null when the table is empty. If there are several rows, all but the first are
     * ignored.
     */
    @Transaction
    @Query("SELECT * FROM SessionInfo ORDER BY id LIMIT 1")
    fun get(): SessionInfo?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(sessionInfo: SessionInfo)

    /**
     * Writes nothing if no row has this primary key.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(sessionInfo: SessionInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(sessionInfo: SessionInfo)

    @Transaction
    @Query("SELECT * FROM SessionInfo ORDER BY id LIMIT 1")
    fun getLiveData(): LiveData<SessionInfo?>

    @Delete
    fun delete(sessionInfo: SessionInfo)

    @Query("DELETE FROM SessionInfo")
    fun deleteAll()
}
