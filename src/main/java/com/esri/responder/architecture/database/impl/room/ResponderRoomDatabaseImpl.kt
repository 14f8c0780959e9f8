package com.esri.responder.architecture.database.impl.room

import android.content.Context

import androidx.room.Room

import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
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
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.dependencyInjection.getString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Android ROOM database implementation for the Responder Database Mediator.
 */
class ResponderRoomDatabaseImpl(applicationContext: Context) :
    ResponderDatabaseMediator {

    /** The ROOM database instance. */
    private val db =
        Room.databaseBuilder(
            applicationContext,
            AppDatabase::class.java,
            applicationContext.getString(R.string.responder_database_name)
        ).build()

    /**
     * Background scope for work that needn't block the caller; clear() launches into it, so
     * clearing finishes after clear() returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * The stored database is opened and read here, so constructing this class does disk work on
     * the calling thread.
     */
    init {

        // Reads every table once; an IllegalStateException means the stored database
        // can't be used, so the database files are deleted.
        try {
            // Results are discarded; each read only checks that its table can be opened and
            // queried.
            ResponderDaoImpl(
                db,
                Mission::class.java
            ).getAll()
            // Every table the mediator exposes is read, so that a failure in any one of them is
            // caught before a DAO is handed out.
            ResponderMissionItemDaoImpl(
                db,
                ArcGISData::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Member::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Team::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                OfflineMapArea::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Material::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                LocationTrack::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Message::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Task::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                ReportForm::class.java
            ).getAll()
            ResponderMissionItemDaoImpl(
                db,
                Report::class.java
            ).getAll()
            ResponderDaoImpl(
                db,
                Attachment::class.java
            ).getAll()
        } catch (exception: IllegalStateException) {
            // The open db instance is kept after its files are deleted; no reads are retried here.
            deleteDatabase()
        }
    }

    /**
     * Both the mission database and the session info database are deleted together, so a failure
     * in either store also wipes the other.
     */
    private fun deleteDatabase() {
        context.applicationContext.deleteDatabase(getString(R.string.responder_database_name))
        context.applicationContext.deleteDatabase(getString(R.string.responder_session_info_database_name))
    }

    /**
     * Returns before the tables are empty; a read right after clear() can still see old rows.
     */
    override fun clear() {
        scope.launch {
            db.clearAllTables()
        }
    }

    /**
     * Each getter returns a new DAO wrapper over the same shared db; callers needn't cache them.
     */
    override fun getMissionDao(): ResponderDatabaseMediator.DAO<Mission> = ResponderDaoImpl(
        db,
        Mission::class.java
    )

    /**
     * Mission item DAOs use a separate implementation from the plain DAOs used for missions and
     * attachments.
     */
    override fun getMissionArcGISDataDao(): ResponderDatabaseMediator.MissionItemDao<ArcGISData> = ResponderMissionItemDaoImpl(
        db,
        ArcGISData::class.java
    )

    override fun getMemberDao(): ResponderDatabaseMediator.MissionItemDao<Member> = ResponderMissionItemDaoImpl(
        db,
        Member::class.java
    )

    override fun getTeamDao(): ResponderDatabaseMediator.MissionItemDao<Team> = ResponderMissionItemDaoImpl(
        db,
        Team::class.java
    )

    override fun getMapAreaDao(): ResponderDatabaseMediator.MissionItemDao<OfflineMapArea> = ResponderMissionItemDaoImpl(
        db,
        OfflineMapArea::class.java
    )

    override fun getMaterialDao(): ResponderDatabaseMediator.MissionItemDao<Material> = ResponderMissionItemDaoImpl(
        db,
        Material::class.java
    )

    override fun getLocationTrackDao(): ResponderDatabaseMediator.MissionItemDao<LocationTrack> = ResponderMissionItemDaoImpl(
        db,
        LocationTrack::class.java
    )

    override fun getMessageDao(): ResponderDatabaseMediator.MissionItemDao<Message> = ResponderMissionItemDaoImpl(
        db,
        Message::class.java
    )

    override fun getTaskDao(): ResponderDatabaseMediator.MissionItemDao<Task> =
        ResponderMissionItemDaoImpl(
            db,
            Task::class.java
        )

    override fun getReportFormDao(): ResponderDatabaseMediator.MissionItemDao<ReportForm> =
        ResponderMissionItemDaoImpl(
            db,
            ReportForm::class.java
        )

    override fun getReportDao(): ResponderDatabaseMediator.MissionItemDao<Report> =
        ResponderMissionItemDaoImpl(
            db,
            Report::class.java
        )

    override fun getAttachmentDao(): ResponderDatabaseMediator.DAO<Attachment> =
        ResponderDaoImpl(
            db,
            Attachment::class.java
        )

}
