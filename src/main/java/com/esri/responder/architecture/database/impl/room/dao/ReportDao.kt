/*
 * Provides Room-generated access to the Report table by id, by a set of ids, by missionId or by
 * formId. Each filter has a blocking read, a LiveData read that Room re-runs after each table
 * change, and a matching delete. Inserts abort or replace on a key conflict, and updates abort.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Report

@Dao
interface ReportDao {

    // Get

    @Query("SELECT * FROM Report")
    fun getAll(): List<Report>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM Report WHERE id = :reportId")
    fun getById(reportId: String): Report?

    @Query("SELECT * FROM Report WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Report>

    /**
     * Returns an empty list, not null, when the mission has no reports.
     */
    @Query("SELECT * FROM Report WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<Report>

    /**
     * Matches only the formId column, so it returns reports of this form from every mission.
     */
    @Query("SELECT * FROM Report WHERE formId = :formId")
    fun getAllByReportFormId(formId: String): List<Report>

    @Query("SELECT * FROM Report")
    fun getAllLiveData(): LiveData<List<Report>>

    @Query("SELECT * FROM Report WHERE id = :reportId")
    fun getByIdLiveData(reportId: String): LiveData<Report>

    @Query("SELECT * FROM Report WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Report>>

    @Query("SELECT * FROM Report WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Report>>

    @Query("SELECT * FROM Report WHERE formId = :formId")
    fun getAllByReportFormIdLiveData(formId: String): LiveData<List<Report>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(report: Report)

    /**
     * Overwrites any stored report that shares a key with a given one, in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg reports: Report)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(reports: List<Report>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(report: Report)

    // Delete

    @Query("DELETE FROM Report WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM Report WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Removes all reports of the mission, whatever their form.
     */
    @Query("DELETE FROM Report WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    /**
     * Removes the reports of this form from every mission.
     */
    @Query("DELETE FROM Report WHERE formId = :formId")
    fun deleteAllByReportFormId(formId: String)

    @Query("DELETE FROM Report")
    fun deleteAll()
}
