/*
 * Provides Room-generated access to the Member table, whose keyed lookups and deletes use userName
 * rather than an id column. Reads come as blocking calls or as LiveData that is refreshed when the
 * table changes. Inserts abort or replace on a conflict.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.esri.responder.architecture.database.entity.mission.Member

@Dao
interface MemberDao {

    // Get

    @Query("SELECT * FROM Member")
    fun getAll(): List<Member>

    /**
     * Looks up by userName; null for an absent user.
     */
    @Query("SELECT * FROM Member WHERE userName = :userName")
    fun getById(userName: String): Member?

    @Query("SELECT * FROM Member WHERE userName IN(:userNames)")
    fun getByIds(userNames: Set<String>): List<Member>

    @Query("SELECT * FROM Member")
    fun getAllLiveData(): LiveData<List<Member>>

    /**
     * Performs the same userName lookup as getById, but delivers the result asynchronously and
     * again after each change to the Member table.
     */
    @Query("SELECT * FROM Member WHERE userName = :userName")
    fun getByIdLiveData(userName: String): LiveData<Member>

    @Query("SELECT * FROM Member WHERE userName IN(:userNames)")
    fun getByIdsLiveData(userNames: Set<String>): LiveData<List<Member>>

    // Insert or Replace

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(member: Member)

    /**
     * Overwrites any member that shares a key, replacing the stored row as a whole rather than
     * merging fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg members: Member)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(members: List<Member>)

    // Update

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(member: Member)

    // Delete

    @Query("DELETE FROM Member WHERE userName = :userName")
    fun deleteById(userName: String)

    /**
     * Each userName in the set is bound separately. An empty set deletes nothing.
     */
    @Query("DELETE FROM Member WHERE userName IN(:userNames)")
    fun deleteByIds(userNames: Set<String>)

    @Query("DELETE FROM Member")
    fun deleteAll()
}
