/*
 * Provides Room-generated access to the Team table by id, by a set of ids or by missionId. Each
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

import com.esri.responder.architecture.database.entity.mission.Team

@Dao
interface TeamDao {

    // Get

    @Query("SELECT * FROM Team")
    fun getAll(): List<Team>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM Team WHERE id = :id")
    fun getById(id: String): Team?

    @Query("SELECT * FROM Team WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Team>

    /**
     * Returns an empty list, not null, when the mission has no teams.
     */
    @Query("SELECT * FROM Team WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<Team>

    @Query("SELECT * FROM Team")
    fun getAllLiveData(): LiveData<List<Team>>

    @Query("SELECT * FROM Team WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Team>

    @Query("SELECT * FROM Team WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Team>>

    @Query("SELECT * FROM Team WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Team>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(team: Team)

    /**
     * Replaces any team that shares a key with a given one, inside one transaction. Fields are not
     * merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg teams: Team)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(teams: List<Team>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(team: Team)

    // Delete

    @Query("DELETE FROM Team WHERE id = :id")
    fun deleteById(id: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM Team WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Removes every team of the mission in one statement.
     */
    @Query("DELETE FROM Team WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM Team")
    fun deleteAll()
}
