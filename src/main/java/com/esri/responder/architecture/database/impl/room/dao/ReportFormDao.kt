/*
 * Provides Room-generated access to the ReportForm table by id, by a set of ids or by missionId.
 * Each filter has a blocking query, a LiveData query that Room re-runs after the table changes,
 * and a matching delete. Inserts abort or replace on a key conflict.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.ReportForm

@Dao
interface ReportFormDao {

    // Get

    @Query("SELECT * FROM ReportForm")
    fun getAll(): List<ReportForm>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM ReportForm WHERE id = :id")
    fun getById(id: String): ReportForm?

    @Query("SELECT * FROM ReportForm WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<ReportForm>

    /**
     * Returns an empty list when the mission has no forms.
     */
    @Query("SELECT * FROM ReportForm WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<ReportForm>

    @Query("SELECT * FROM ReportForm")
    fun getAllLiveData(): LiveData<List<ReportForm>>

    @Query("SELECT * FROM ReportForm WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<ReportForm>

    /**
     * An empty id set matches no rows.
     */
    @Query("SELECT * FROM ReportForm WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<ReportForm>>

    @Query("SELECT * FROM ReportForm WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<ReportForm>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(reportForm: ReportForm)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg reportForms: ReportForm)

    /**
     * Works like the vararg form. An empty list writes nothing, and any existing form with a
     * matching key is overwritten whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(reportForms: List<ReportForm>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(reportForm: ReportForm)

    // Delete

    @Query("DELETE FROM ReportForm WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM ReportForm WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Removes every form of the mission in a single statement.
     */
    @Query("DELETE FROM ReportForm WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM ReportForm")
    fun deleteAll()
}
