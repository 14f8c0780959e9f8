/*
 * Provides Room-generated access to the Material table by id, by a set of ids or by missionId.
 * Each lookup exists as a blocking call and as LiveData that Room re-queries when the table
 * changes. Inserts abort or replace on a key conflict, and deletes mirror the lookups.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Material

@Dao
interface MaterialDao {

    // Get

    @Query("SELECT * FROM Material")
    fun getAll(): List<Material>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM Material WHERE id = :id")
    fun getById(id: String): Material?

    @Query("SELECT * FROM Material WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Material>

    /**
     * Returns an empty list, not null, when the mission has no materials.
     */
    @Query("SELECT * FROM Material WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<Material>

    @Query("SELECT * FROM Material")
    fun getAllLiveData(): LiveData<List<Material>>

    @Query("SELECT * FROM Material WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Material>

    /**
     * Room expands the set into one bound parameter per id. The query sets no order for the
     * results.
     */
    @Query("SELECT * FROM Material WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Material>>

    @Query("SELECT * FROM Material WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Material>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(material: Material)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg materials: Material)

    /**
     * Works like the vararg form. An empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(materials: List<Material>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(material: Material)

    // Delete

    @Query("DELETE FROM Material WHERE id = :id")
    fun deleteById(id: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM Material WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM Material WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM Material")
    fun deleteAll()
}
