/*
 * Declares the database as an abstract RoomDatabase whose only members are twelve abstract
 * accessors, one DAO for each stored entity kind. The generic wrappers ResponderDaoImpl and
 * ResponderMissionItemDaoImpl each hold an AppDatabase. They reach every table through these
 * accessors, choosing one by the class token they were created with.
 */
package com.esri.responder.architecture.database.impl.room

import androidx.room.RoomDatabase

import com.esri.responder.architecture.database.impl.room.dao.ArcGISDataDao
import com.esri.responder.architecture.database.impl.room.dao.AttachmentDao
import com.esri.responder.architecture.database.impl.room.dao.LocationTrackDao
import com.esri.responder.architecture.database.impl.room.dao.MaterialDao
import com.esri.responder.architecture.database.impl.room.dao.MemberDao
import com.esri.responder.architecture.database.impl.room.dao.MessageDao
import com.esri.responder.architecture.database.impl.room.dao.MissionDao
import com.esri.responder.architecture.database.impl.room.dao.OfflineMapAreaDao
import com.esri.responder.architecture.database.impl.room.dao.ReportDao
import com.esri.responder.architecture.database.impl.room.dao.ReportFormDao
import com.esri.responder.architecture.database.impl.room.dao.TaskDao
import com.esri.responder.architecture.database.impl.room.dao.TeamDao

abstract class AppDatabase : RoomDatabase() {
    /**
     * Every accessor here is abstract. A new entity kind needs an accessor here and a matching
     * branch in each wrapper method that should serve it, because those methods throw for any
     * class they do not list.
     */
    abstract fun memberDao(): MemberDao
    abstract fun missionDao(): MissionDao
    abstract fun reportDao(): ReportDao
    abstract fun taskDao(): TaskDao
    abstract fun teamDao(): TeamDao
    abstract fun messageDao(): MessageDao
    abstract fun reportFormDao(): ReportFormDao
    abstract fun attachmentDao(): AttachmentDao
    abstract fun locationTrackDao(): LocationTrackDao
    abstract fun arcGISDataDao(): ArcGISDataDao
    abstract fun materialDao(): MaterialDao
    abstract fun offlineMapAreaDao(): OfflineMapAreaDao
}
