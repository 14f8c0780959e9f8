package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task

/**
 * Represents an ArcGIS Portal network to send and receive data.
 */
interface PortalNetwork {

    /**
     * Gets a set of attachments for a given [source].
     * @return a [Set] of [Attachment] entities.
     */
    suspend fun getAttachments(
        missionId: String,
        source: Attachment.Source,
        saveOnSuccess: Boolean = true
    ): Set<Attachment>?

    /**
     * Updates and sends a specific [Task].
     * @return the task that was stored.
     */
    suspend fun updateTask(missionId: String, task: Task): Task

    /**
     * Creates and sends a specific [Report].
     * @return The report that was stored.
     */
    suspend fun createReport(
            missionId: String,
            report: Report,
            reportForm: ReportForm
    ): Report

    /**
     * Completes, creates and sends a specific [Report].
     * @return Pair<Task, Report> for the updated Task, and new Report.
     */
    suspend fun completeTaskWithReport(
            missionId: String,
            task: Task,
            report: Report,
            reportForm: ReportForm
    ): Pair<Task, Report>

    /**
     * Creates and sends a collection of [LocationTrack]s.
     * @return a map of [LocationTrack] entities.
     */
    suspend fun createLocationTracks(
        missionId: String,
        items: List<LocationTrack>
    ): Map<String, LocationTrack>?

    /**
     * Creates and sends a specific [Message].
     * @return The message that was stored.
     */
    suspend fun createMessage(missionId: String, message: Message): Message?

    /**
     * Thrown when a failure occurred during Report creation.
     */
    class CreateReportException(throwable: Throwable) : Exception(throwable)

    /**
     * Thrown when a failure occurred during Task update.
     */
    class UpdateTaskException(throwable: Throwable) : Exception(throwable)

}
