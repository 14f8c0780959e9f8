/*
 * Opens the Room database that backs ResponderDatabaseMediator and hands out one DAO wrapper per
 * entity type, all sharing the single db instance. On construction it reads every table once. If
 * that read throws IllegalStateException, it deletes both this database and the session info
 * database by name. Missions and attachments go through ResponderDaoImpl, while the other ten
 * entity types go through ResponderMissionItemDaoImpl. Clearing runs in the background on the IO
 * coroutine scope, so it does not block the caller.
 */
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
     * Coroutine scope on the IO dispatcher with its own Job. Only clear launches into it, and
     * nothing in this class cancels it, so work launched here is not tied to any caller's
     * lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    init {

        // Reads every table once; an IllegalStateException means the stored database
        // can't be used, so the database files are deleted.
        try {
            // The returned lists are discarded; each call only touches a table so that a failure
            // surfaces while the constructor runs rather than at a later query. Any exception
            // other than IllegalStateException is not caught and propagates out of the
            // constructor.
            ResponderDaoImpl(
                db,
                Mission::class.java
            ).getAll()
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
            // Deleting here does not stop the constructor, and the db field still holds the
            // builder result made above. The session info database is removed as well, so its
            // stored session is lost too.
            deleteDatabase()
        }
    }

    /**
     * Deletes by the same string resource names used to build the databases, going through the
     * injected context rather than the constructor argument. Both the main database files and the
     * session info database files are removed.
     */
    private fun deleteDatabase() {
        context.applicationContext.deleteDatabase(getString(R.string.responder_database_name))
        context.applicationContext.deleteDatabase(getString(R.string.responder_session_info_database_name))
    }

    /**
     * Returns at once, and the tables are cleared later on an IO thread. A read made right after
     * this call may therefore still see the old rows.
     */
    override fun clear() {
        scope.launch {
            db.clearAllTables()
        }
    }

    /**
     * Each read of this property, like every DAO property below, builds a fresh wrapper over the
     * shared db. Holding one instance or fetching it again reaches the same tables.
     */
    override val missionDao: ResponderDatabaseMediator.DAO<Mission> get() = ResponderDaoImpl(
        db,
        Mission::class.java
    )

    override val missionArcGISDataDao: ResponderDatabaseMediator.MissionItemDao<ArcGISData> get() = ResponderMissionItemDaoImpl(
        db,
        ArcGISData::class.java
    )

    override val memberDao: ResponderDatabaseMediator.MissionItemDao<Member> get() = ResponderMissionItemDaoImpl(
        db,
        Member::class.java
    )

    override val teamDao: ResponderDatabaseMediator.MissionItemDao<Team> get() = ResponderMissionItemDaoImpl(
        db,
        Team::class.java
    )

    override val mapAreaDao: ResponderDatabaseMediator.MissionItemDao<OfflineMapArea> get() = ResponderMissionItemDaoImpl(
        db,
        OfflineMapArea::class.java
    )

    override val materialDao: ResponderDatabaseMediator.MissionItemDao<Material> get() = ResponderMissionItemDaoImpl(
        db,
        Material::class.java
    )

    override val locationTrackDao: ResponderDatabaseMediator.MissionItemDao<LocationTrack> get() = ResponderMissionItemDaoImpl(
        db,
        LocationTrack::class.java
    )

    override val messageDao: ResponderDatabaseMediator.MissionItemDao<Message> get() = ResponderMissionItemDaoImpl(
        db,
        Message::class.java
    )

    override val taskDao: ResponderDatabaseMediator.MissionItemDao<Task> get() =
        ResponderMissionItemDaoImpl(
            db,
            Task::class.java
        )

    override val reportFormDao: ResponderDatabaseMediator.MissionItemDao<ReportForm> get() =
        ResponderMissionItemDaoImpl(
            db,
            ReportForm::class.java
        )

    override val reportDao: ResponderDatabaseMediator.MissionItemDao<Report> get() =
        ResponderMissionItemDaoImpl(
            db,
            Report::class.java
        )

    override val attachmentDao: ResponderDatabaseMediator.DAO<Attachment> get() =
        ResponderDaoImpl(
            db,
            Attachment::class.java
        )

}
