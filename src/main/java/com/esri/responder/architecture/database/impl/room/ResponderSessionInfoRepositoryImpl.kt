/*
 * Keeps the stored session record in its own Room database and exposes it both as a direct read
 * and as a Flow. Construction, clear, sessionInfo and update each run their database work in
 * runBlocking on the IO dispatcher, so they block the calling thread until the query finishes. The
 * Flow is built from the DAO's live data instead.
 */
package com.esri.responder.architecture.database.impl.room

import android.content.Context

import androidx.room.Room

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.impl.room.dao.SessionInfoDao
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.toFlow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * The Android ROOM database implementation for the Responder Session Info Repository.
 */
class ResponderSessionInfoRepositoryImpl(applicationContext: Context) :
    ResponderSessionInfoRepository {

    /** The ROOM database instance. */
    private val db =
        Room.databaseBuilder(
            applicationContext,
            SessionInfoDatabase::class.java,
            applicationContext.getString(R.string.responder_session_info_database_name)
        ).build()

    /** The ROOM database access object for session information. */
    private val dao: SessionInfoDao = db.sessionInfoDao()

    /**
     * Held only in memory; it starts null and nothing here writes it to the database.
     */
    override var portal: Portal? = null

    init {
        runBlocking(Dispatchers.IO) {
            // An IllegalStateException means the stored database can't be used, so the
            // database files are deleted and the session info is read again.
            try {
                dao.get()
            } catch (exception: IllegalStateException) {
                deleteDatabase()
                // This retry is not caught, so a second IllegalStateException propagates out of
                // the constructor. The deletion before it also removes the main responder
                // database.
                dao.get()
            }
        }
    }

    private fun deleteDatabase() {
        context.applicationContext.deleteDatabase(getString(R.string.responder_database_name))
        context.applicationContext.deleteDatabase(getString(R.string.responder_session_info_database_name))
    }

    override fun clear() {
        runBlocking(Dispatchers.IO) {
            db.clearAllTables()
        }
    }

    override val sessionInfo: SessionInfo? get() {
        return runBlocking(Dispatchers.IO) {
            dao.get()
        }
    }

    override fun getSessionInfoObservable(): Flow<SessionInfo?> = dao.getLiveData().toFlow()

    /**
     * Both branches insert the given record. When a session already exists, deleteAll runs first,
     * so any existing rows are removed before the new session is written.
     */
    override fun update(sessionInfo: SessionInfo) {
        runBlocking(Dispatchers.IO) {
            val currentSessionInfo = dao.get()
            if (currentSessionInfo != null) {
                // delete current before inserting
                dao.deleteAll()
                dao.insertOrReplace(sessionInfo)
            } else {
                dao.insertOrReplace(sessionInfo)
            }
        }
    }
}
