/*
 * Provides Room-generated access to the LocationTrack table, keyed by id and also filtered by
 * missionId or by mission plus userId. Blocking queries return lists or a single row. The LiveData
 * variants deliver the same results asynchronously, and again after each change to the table.
 * Writes either abort or replace on a key conflict, and deletes work per id, per id set or per
 * mission.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.LocationTrack

@Dao
interface LocationTrackDao {

    // Get

    @Query("SELECT * FROM LocationTrack")
    fun getAll(): List<LocationTrack>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM LocationTrack WHERE id = :id")
    fun getById(id: String): LocationTrack?

    @Query("SELECT * FROM LocationTrack WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<LocationTrack>

    @Query("SELECT * FROM LocationTrack WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<LocationTrack>

    /**
     * Binds the userName argument to the userId column, and a row must match both conditions.
     */
    @Query("SELECT * FROM LocationTrack WHERE missionId = :missionId AND userId = :userName")
    fun getByMissionAndUser(missionId: String, userName: String): LocationTrack

    @Query("SELECT * FROM LocationTrack")
    fun getAllLiveData(): LiveData<List<LocationTrack>>

    @Query("SELECT * FROM LocationTrack WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<LocationTrack>

    /**
     * An empty id set yields an empty list, because IN() matches nothing.
     */
    @Query("SELECT * FROM LocationTrack WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<LocationTrack>>

    @Query("SELECT * FROM LocationTrack WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<LocationTrack>>

    @Query("SELECT * FROM LocationTrack WHERE missionId = :missionId AND userId = :userName")
    fun getByMissionAndUserLiveData(missionId: String, userName: String): LiveData<LocationTrack>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(locationTrack: LocationTrack)

    /**
     * Replaces any stored row that shares a key with one of the given tracks. Room runs the whole
     * batch in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg locationTrack: LocationTrack)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(locationTracks: List<LocationTrack>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(locationTrack: LocationTrack)

    // Delete

    @Query("DELETE FROM LocationTrack WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM LocationTrack WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Deletes every track of the mission, whatever its user.
     */
    @Query("DELETE FROM LocationTrack WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM LocationTrack")
    fun deleteAll()
}
