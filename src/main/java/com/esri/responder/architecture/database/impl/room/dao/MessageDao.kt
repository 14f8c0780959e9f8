/*
 * Provides Room-generated access to the Message table by id, by a set of ids or by channelId. The
 * methods named after missions pass their missionId argument as the channelId. Every read has a
 * blocking form and a LiveData form, writes abort or replace on key conflicts, and deletes follow
 * the same filters.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Message

@Dao
interface MessageDao {

    // Get

    @Query("SELECT * FROM Message")
    fun getAll(): List<Message>

    /**
     * Null for an id that is not stored.
     */
    @Query("SELECT * FROM Message WHERE id = :id")
    fun getById(id: String): Message?

    @Query("SELECT * FROM Message WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Message>

    /**
     * Compares the argument with the channelId column, so callers must pass the channel id under
     * which the messages are stored.
     */
    @Query("SELECT * FROM Message WHERE channelId = :missionId")
    fun getAllByMissionId(missionId: String): List<Message>

    @Query("SELECT * FROM Message")
    fun getAllLiveData(): LiveData<List<Message>>

    @Query("SELECT * FROM Message WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Message>

    @Query("SELECT * FROM Message WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Message>>

    @Query("SELECT * FROM Message WHERE channelId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Message>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(message: Message)

    /**
     * Overwrites any stored message that shares a key with a given one. Room runs the batch in one
     * transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg messages: Message)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(messages: List<Message>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(message: Message)

    // Delete

    @Query("DELETE FROM Message WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM Message WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    /**
     * Uses the same channelId match as getAllByMissionId, so it removes exactly the rows that
     * query returns.
     */
    @Query("DELETE FROM Message WHERE channelId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM Message")
    fun deleteAll()
}
