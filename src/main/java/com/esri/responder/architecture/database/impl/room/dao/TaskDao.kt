/*
 * Provides Room-generated access to the Task table by id, by a set of ids or by missionId. Each
 * lookup has a blocking form and a LiveData form that Room re-runs after table changes. Inserts
 * abort or replace on a key conflict, updates abort, and deletes follow the same filters.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Task

@Dao
interface TaskDao {

    // Get

    @Query("SELECT * FROM Task")
    fun getAll(): List<Task>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM Task WHERE id = :id")
    fun getById(id: String): Task?

    @Query("SELECT * FROM Task WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Task>

    /**
     * Returns an empty list, not null, when the mission has no tasks.
     */
    @Query("SELECT * FROM Task WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<Task>

    @Query("SELECT * FROM Task")
    fun getAllLiveData(): LiveData<List<Task>>

    @Query("SELECT * FROM Task WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Task>

    @Query("SELECT * FROM Task WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Task>>

    @Query("SELECT * FROM Task WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Task>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(task: Task)

    /**
     * Replaces any task that shares a key with a given one, inside one transaction. Fields are not
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg tasks: Task)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(tasks: List<Task>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(task: Task)

    // Delete

    @Query("DELETE FROM Task WHERE id = :id")
    fun deleteById(id: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM Task WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Removes every task of the mission in one statement.
     */
    @Query("DELETE FROM Task WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM Task")
    fun deleteAll()
}
