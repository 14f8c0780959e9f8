/*
 * Provides Room-generated access to the OfflineMapArea table, filtered by id, by a set of ids, by
 * mapId or by missionId. Each filter has a blocking query and a LiveData form that Room re-runs
 * after the table changes. Each filter also has a matching delete. Inserts abort or replace on a
 * key conflict.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea

@Dao
interface OfflineMapAreaDao {

    // Get

    @Query("SELECT * FROM OfflineMapArea")
    fun getAll(): List<OfflineMapArea>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM OfflineMapArea WHERE id = :id")
    fun getById(id: String): OfflineMapArea?

    @Query("SELECT * FROM OfflineMapArea WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<OfflineMapArea>

    /**
     * Returns every area recorded for the map, across all missions, or an empty list when there
     * are none.
     */
    @Query("SELECT * FROM OfflineMapArea WHERE mapId = :mapId")
    fun getAllByMapId(mapId: String): List<OfflineMapArea>

    /**
     * Returns every area of the mission, whatever map it belongs to.
     */
    @Query("SELECT * FROM OfflineMapArea WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<OfflineMapArea>

    @Query("SELECT * FROM OfflineMapArea")
    fun getAllLiveData(): LiveData<List<OfflineMapArea>>

    @Query("SELECT * FROM OfflineMapArea WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<OfflineMapArea>

    @Query("SELECT * FROM OfflineMapArea WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<OfflineMapArea>>

    @Query("SELECT * FROM OfflineMapArea WHERE mapId = :mapId")
    fun getAllByMapIdLiveData(mapId: String): LiveData<List<OfflineMapArea>>

    @Query("SELECT * FROM OfflineMapArea WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<OfflineMapArea>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(offlineMapArea: OfflineMapArea)

    /**
     * Overwrites any area that shares a key with a given one, inside one transaction. Nothing is
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg offlineMapAreas: OfflineMapArea)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(offlineMapAreas: List<OfflineMapArea>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(offlineMapArea: OfflineMapArea)

    // Delete

    @Query("DELETE FROM OfflineMapArea WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM OfflineMapArea WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Deletes across all missions, so areas of this map that belong to other missions are removed
     * too.
     */
    @Query("DELETE FROM OfflineMapArea WHERE mapId = :mapId")
    fun deleteByMapId(mapId: String)

    @Query("DELETE FROM OfflineMapArea WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM OfflineMapArea")
    fun deleteAll()
}
