/*
 * Provides Room-generated access to the Attachment table by id only. It offers blocking reads,
 * LiveData reads that deliver results again after table changes, inserts that abort or replace on
 * conflict, updates and deletes. Every read except the blocking getById runs inside a transaction.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.esri.responder.architecture.database.entity.common.Attachment

@Dao
interface AttachmentDao {

    @Transaction
    @Query("SELECT * FROM Attachment")
    fun getAll(): List<Attachment>

    /**
     * Null when no attachment has this id.
     */
    @Query("SELECT * FROM Attachment WHERE id = :id")
    fun getById(id: String): Attachment?

    @Transaction
    @Query("SELECT * FROM Attachment WHERE id IN(:ids)")
    fun getByIds(ids: Set<String>): List<Attachment>

    @Transaction
    @Query("SELECT * FROM Attachment")
    fun getAllLiveData(): LiveData<List<Attachment>>

    @Transaction
    @Query("SELECT * FROM Attachment WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Attachment>

    @Transaction
    @Query("SELECT * FROM Attachment WHERE id IN(:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Attachment>>

    /**
     * Fails with a constraint error when the id is already stored, and leaves the table unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(item: Attachment)

    /**
     * Overwrites any row that has the same key. Called with no arguments, it writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg attachments: Attachment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<Attachment>)

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(item: Attachment)

    @Query("DELETE FROM Attachment WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM Attachment WHERE id IN(:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM Attachment")
    fun deleteAll()
}
