/*
 * Provides Room-generated access to the ArcGISData table. Rows can be looked up by id, by a set of
 * ids or by missionId, as blocking calls or as LiveData that Room re-runs whenever the table
 * changes. Inserts either abort or replace on a key conflict, and deletes follow the same filters.
 * Every read except the blocking getById runs inside a transaction.
 */
package com.esri.responder.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.esri.responder.architecture.database.entity.arcgis.ArcGISData

@Dao
interface ArcGISDataDao {

    @Transaction
    @Query("SELECT * FROM ArcGISData")
    fun getAll(): List<ArcGISData>

    @Transaction
    @Query("SELECT * FROM ArcGISData WHERE missionId = :missionId")
    fun getAllByMissionId(missionId: String): List<ArcGISData>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM ArcGISData WHERE id = :id")
    fun getById(id: String): ArcGISData?

    @Transaction
    @Query("SELECT * FROM ArcGISData WHERE id IN(:groupIds)")
    fun getByIds(groupIds: Set<String>): List<ArcGISData>

    @Transaction
    @Query("SELECT * FROM ArcGISData")
    fun getAllLiveData(): LiveData<List<ArcGISData>>

    @Transaction
    @Query("SELECT * FROM ArcGISData WHERE missionId = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<ArcGISData>>

    @Transaction
    @Query("SELECT * FROM ArcGISData WHERE id = :groupId")
    fun getByIdLiveData(groupId: String): LiveData<ArcGISData>

    @Transaction
    @Query("SELECT * FROM ArcGISData WHERE id IN(:groupIds)")
    fun getByIdsLiveData(groupIds: Set<String>): LiveData<List<ArcGISData>>

    /**
     * Throws and writes nothing if a row with the same primary key already exists. Use
     * insertOrReplace to overwrite it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(item: ArcGISData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg missions: ArcGISData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<ArcGISData>)

    /**
     * Finds the stored row by primary key. If no row matches, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(item: ArcGISData)

    @Query("DELETE FROM ArcGISData WHERE id = :groupId")
    fun deleteById(groupId: String)

    @Query("DELETE FROM ArcGISData WHERE id IN(:groupIds)")
    fun deleteByIds(groupIds: Set<String>)

    /**
     * Removes every row of the mission in one statement.
     */
    @Query("DELETE FROM ArcGISData WHERE missionId = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM ArcGISData")
    fun deleteAll()
}
