/*
 * Provides Room-generated access to the Mission table by id or by a set of ids. Every read,
 * blocking or LiveData, runs inside a transaction, and Room re-runs the LiveData reads when the
 * table changes. Inserts either abort or replace on a key conflict, and deletes clear one id, a
 * set of ids or the whole table.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Mission

@Dao
interface MissionDao {

    // Get

    @Transaction
    @Query("SELECT * FROM Mission")
    fun getAll(): List<Mission>

    /**
     * Null for an id that is not stored.
     */
    @Transaction
    @Query("SELECT * FROM Mission WHERE id = :id")
    fun getById(id: String): Mission?

    @Transaction
    @Query("SELECT * FROM Mission WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Mission>

    @Transaction
    @Query("SELECT * FROM Mission")
    fun getAllLiveData(): LiveData<List<Mission>>

    /**
     * Delivers the result asynchronously once observed, and again after each change to the Mission
     * table.
     */
    @Transaction
    @Query("SELECT * FROM Mission WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Mission>

    @Transaction
    @Query("SELECT * FROM Mission WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Mission>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(item: Mission)

    /**
     * Removes any existing mission with the same key and writes the given one in its place. Fields
     * are not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg missions: Mission)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<Mission>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(item: Mission)

    // Delete

    @Query("DELETE FROM Mission WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM Mission WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM Mission")
    fun deleteAll()
}
