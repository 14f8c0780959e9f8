/*
 * Groups the data-access objects for missions, attachments, ArcGIS data and per-mission items
 * behind one interface, with clear() as its single reset call. DAO covers insert-or-replace,
 * update, lookup and delete by id or id set, each read having a plain and a Flow form.
 * MissionItemDao extends it with the same operations keyed by mission id. The observe and
 * Flow-named members are default methods that only forward to the Observable ones, so an
 * implementation needs to supply just the Observable forms.
 */
package com.esri.responder.architecture.database

import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import kotlinx.coroutines.flow.Flow

interface ResponderDatabaseMediator {

    val missionDao: DAO<Mission>
    val attachmentDao: DAO<Attachment>

    val missionArcGISDataDao: DAO<ArcGISData>

    /**
     * These nine DAOs all extend DAO, so they also accept every by-id call besides the
     * by-mission-id ones.
     */
    val memberDao: MissionItemDao<Member>
    val teamDao: MissionItemDao<Team>
    val taskDao: MissionItemDao<Task>
    val materialDao: MissionItemDao<Material>
    val reportDao: MissionItemDao<Report>
    val reportFormDao: MissionItemDao<ReportForm>
    val mapAreaDao: MissionItemDao<OfflineMapArea>
    val locationTrackDao: MissionItemDao<LocationTrack>
    val messageDao: MissionItemDao<Message>

    fun clear()

    interface DAO<T> {
        fun insertOrReplace(item: T)

        fun insertOrReplace(items: List<T>)

        fun update(item: T)

        fun getAllObservable(): Flow<List<T>>

        fun getAll(): List<T>

        fun deleteById(id: String)

        fun deleteByIds(ids: Set<String>)

        // Declared to throw InterruptedException, so Kotlin callers get no compile-time check but
        // Java callers must catch or declare it.
        @Throws(InterruptedException::class)
        fun deleteAll()

        fun deleteAllAndSave(items: List<T>)

        fun getById(id: String): T?

        fun getByIdObservable(id: String): Flow<T?>

        // Alias of getByIdObservable; overriding only this one leaves getByIdObservable unchanged.
        fun observeById(id: String): Flow<T?> = getByIdObservable(id)

        fun getByIds(ids: Set<String>): List<T>

        fun getByIdsObservable(ids: Set<String>): Flow<List<T>>

        // Alias of getByIdsObservable, same forwarding rule as observeById.
        fun observeByIds(ids: Set<String>): Flow<List<T>> = getByIdsObservable(ids)
    }

    interface MissionItemDao<T> : DAO<T> {
        /**
         * An unknown mission gives an empty list.
         */
        fun getAllByMissionId(missionId: String): List<T>

        fun getAllByMissionIdObservable(missionId: String): Flow<List<T>>

        /**
         * This and observeAllByMissionId both forward to getAllByMissionIdObservable, so all three
         * give the same Flow.
         */
        fun getAllByMissionIdFlow(missionId: String): Flow<List<T>> = getAllByMissionIdObservable(missionId)

        fun observeAllByMissionId(missionId: String): Flow<List<T>> = getAllByMissionIdObservable(missionId)

        /**
         * Carries the same InterruptedException declaration as deleteAll.
         */
        @Throws(InterruptedException::class)
        fun deleteAllByMissionId(missionId: String)

        fun deleteAllByMissionIdAndSave(missionId: String, items: List<T>)
    }
}
