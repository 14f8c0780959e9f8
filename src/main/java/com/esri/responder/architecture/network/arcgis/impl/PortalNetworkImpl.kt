/*
 * Sends a mission's messages, tasks, reports and location tracks to ArcGIS layers and the file
 * uploader, then mirrors what the server accepted into the local database; it also fetches
 * attachments back from the portal or feature layers. Most public methods bridge to the caller
 * through suspendCoroutine. Each of these launches its work in a fresh scope from
 * createNetworkCoroutineScope and resumes with either the stored entity or the exception.
 * Attachment ids containing "PlaceHolder_" mark local files that must be uploaded first, and their
 * ids are swapped for the uploaded ids before the owning record is saved. completeTaskWithReport
 * chains createReport and then updateTask.
 */
package com.esri.responder.architecture.network.arcgis.impl

import android.util.Log
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.arcgis.createAndAddFeature
import com.esri.responder.architecture.network.arcgis.createAndAddFeatures
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.architecture.network.arcgis.fromArcGisUUIDString
import com.esri.responder.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.architecture.network.arcgis.getQueryByFeatureId
import com.esri.responder.architecture.network.arcgis.queryFeatures
import com.esri.responder.architecture.network.arcgis.toAttachment
import com.esri.responder.architecture.network.arcgis.toFeatureProperties
import com.esri.responder.architecture.network.arcgis.toLocationTrack
import com.esri.responder.architecture.network.arcgis.updateFeature
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.attachmentSource
import com.esri.responder.common.util.awaitAll
import com.esri.responder.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Reads layer information from the mission's ArcGIS data in db, and uses fileTransferMediator only
 * to upload locally stored attachment files.
 */
class PortalNetworkImpl(private val db: ResponderDatabaseMediator, private val fileTransferMediator: ResponderFileTransferMediator) :
    PortalNetwork {

    /**
     * DAO for per-mission ArcGIS data, keyed by mission id, from which the tracks layer info is
     * read.
     */
    private val arcgisDataDB = db.missionArcGISDataDao

    /**
     * Resolves with the message copy marked as stored on the server, after uploading any local
     * attachments and rewriting its attachment ids.
     */
    override suspend fun createMessage(missionId: String, message: Message) = suspendCoroutine<Message> { cont ->

        val attachmentIds: Set<String>? = message.geomessageAttachmentIds

        // Null when the message has no attachment ids at all; otherwise only the placeholder ids,
        // which name attachments created on this device.
        val newAttachmentsSet = attachmentIds?.filter { it.contains("PlaceHolder_") }?.toSet()

        //Get locally created Attachments
        val localAttachments: Collection<Attachment> =
            newAttachmentsSet?.let { db.attachmentDao.getByIds(it) } ?: emptySet()

        // The local lookup above runs before this launch; cont is resumed from inside the launched
        // coroutine once the work finishes.
        createNetworkCoroutineScope().launch {

            // Taken when there are no ids, or when none of the placeholder ids match a stored
            // attachment. The message is then saved unchanged apart from the stored flag, and no
            // upload runs.
            if (attachmentIds == null || localAttachments.isEmpty()) {
                val createdMessage = message.copy(
                    isStoredOnSever = true
                )

                db.messageDao.insertOrReplace(createdMessage)
                cont.resume(createdMessage)
            } else {
//                Start File Upload

                val uploadFlow = fileTransferMediator.attachmentFileUploader.upload(
                    message.missionId,
                    attachmentSource(message),
                    localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
                )

                // Only Result and Error emissions resume the caller; any other TransferResult is
                // ignored while collection continues.
                uploadFlow.collect { result ->
                    if (result is TransferResult.Result) {
                        // Keeps the ids already on the server and adds the unsourced ids of the
                        // uploaded files. For example, {"PlaceHolder_1", "abc"} with one upload
                        // becomes {"abc", <uploaded id>}.
                        val newAttachmentIds =
                            attachmentIds.filterNot { it.contains("PlaceHolder_") }.toMutableSet()
                        newAttachmentIds.addAll(result.result.map { Attachment.getUnSourcedId(it) })

                        // The uploaded attachments are stored before the message so that the ids
                        // the message references exist locally.
                        db.attachmentDao.insertOrReplace(result.result.toList())

                        val createdMessage = message.copy(
                            geomessageAttachmentIds = newAttachmentIds,
                            isStoredOnSever = true
                        )

                        db.messageDao.insertOrReplace(createdMessage)
                        cont.resume(createdMessage)

                    } else if (result is TransferResult.Error) {
                        // The upload error is wrapped in a plain Throwable, so the caller sees a
                        // failure without a more specific type.
                        cont.resumeWithException(Throwable(result.error))
                    }
                }

            }
        }
    }

    /**
     * Returns only the tracks the layer accepted, keyed as in the map from createAndAddFeatures.
     * The result is an empty map for empty input, missing mission data, or any exception, so
     * failures are logged rather than thrown.
     */
    override suspend fun createLocationTracks(missionId: String, items: List<LocationTrack>): Map<String, LocationTrack> {

        if (items.isEmpty()) return mutableMapOf()

        val arcgisMissionData = arcgisDataDB.getById(missionId) ?: return mutableMapOf()

        try {

            val featurePropertyList = items.map { it.toFeatureProperties() }

            val tracksLayerInfo = arcgisMissionData.featureLayerInfo.tracks

            // Each value is a pair of the created Feature and its edit result, as the existing
            // comment below notes.
            val resultFeatures = tracksLayerInfo.createAndAddFeatures(featurePropertyList)

            //Value is a Pair of Feature and FeatureEditResult
            //Only return successful items
            val newTrackMap = mutableMapOf<String, LocationTrack>()
            for ((key, value) in resultFeatures) {
                // An entry whose edit result carries an error is dropped, so the local table only
                // receives tracks that the server created.
                if (value.second.error == null) {
                    newTrackMap[key] = value.first.toLocationTrack()
                }
            }

            // The stored tracks are rebuilt from the server features, not from the input items.
            db.locationTrackDao.insertOrReplace(newTrackMap.values.toList())

            return newTrackMap
        } catch (e: Exception) {

            Log.e("PortalNetworkImpl", "Failed", e)

            return mutableMapOf()
        }
    }

    /**
     * Pushes the task to the tasks layer, uploading placeholder attachments first when any are
     * stored locally. Resolves with the task as written.
     */
    override suspend fun updateTask(missionId: String, task: Task) = suspendCoroutine<Task> { cont ->

        createNetworkCoroutineScope().launch {

            // Only placeholder ids can have locally created files. Ids already on the server are
            // left for the copy below.
            val newAttachmentIds = task.attachments.filter { it.contains("PlaceHolder_") }.toSet()

            //Get locally created Attachments
            val localAttachments = db.attachmentDao.getByIds(newAttachmentIds)

            // With nothing to upload, updateTaskOnServer both sends and stores the task. In this
            // branch the task row is kept even when its status is COMPLETED.
            if (localAttachments.isEmpty()) {

                try {
                    cont.resume(updateTaskOnServer(missionId, task))
                } catch (e: Throwable) {
                    cont.resumeWithException(e)
                }

            } else {

                //File Upload from local source
                val uploadFlow = fileTransferMediator.attachmentFileUploader.upload(
                    task.missionId,
                    attachmentSource(task),
                    localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
                )

                uploadFlow.collect { it ->
                    if (it is TransferResult.Result) {

                        // The copy sent to the server has the placeholder ids replaced by the
                        // unsourced ids of the uploaded attachments.
                        val assignedTask = task.copy(
                            attachments = task.attachments.filterNot { it.contains("PlaceHolder_") }.toMutableSet()
                                .also { attachmentSet ->
                                    attachmentSet.addAll(it.result.map { Attachment.getUnSourcedId(it) })
                                }
                        )

                        try {
                            db.attachmentDao.insertOrReplace(it.result.toList())

                            // task.missionId is used here rather than the missionId parameter. Any
                            // exception from this call or from the attachment insert resumes the
                            // caller with that exception.
                            val createdTask = updateTaskOnServer(task.missionId, assignedTask)

                            // The status is checked on the original task. A completed task is
                            // removed locally after the server update; any other task is rewritten
                            // with the stored flag set.
                            if (task.status == Task.Status.COMPLETED) {
                                db.taskDao.deleteById(createdTask.id)

                            } else {
                                db.taskDao.insertOrReplace(createdTask.copy(isStoredOnSever = true))
                            }

                            cont.resume(createdTask)
                        } catch (e: Throwable) {
                            cont.resumeWithException(e)
                        }

                    } else if (it is TransferResult.Error) {
                        cont.resumeWithException(Throwable(it.error))
                    }
                }
            }
        }
    }

    /**
     * Throws when the mission has no ArcGIS data. reportFormLayerInfo is null when the task has no
     * report form id or when the map has no layer for it.
     */
    private suspend fun updateTaskOnServer(missionId: String, task: Task): Task {
        val layerInfo = db.missionArcGISDataDao.getById(missionId)?.featureLayerInfo ?: throw Exception(
            "ArcGIS Data not found in DB"
        )

        val reportFormLayerInfo = task.reportFormId?.let { reportFormId ->
            layerInfo.reportFormIdLayerInfoMap[reportFormId]
        }

        // The server update runs before the local write, so a failed update leaves the database
        // untouched.
        layerInfo.tasks.updateFeature(task.toFeatureProperties(reportFormLayerInfo))

        val updatedTask = task.copy(isStoredOnSever = true)

        db.taskDao.insertOrReplace(updatedTask)

        return updatedTask
    }

    /**
     * Creates the report feature in the layer that belongs to its report form, then stores the
     * report under the server-assigned identity.
     */
    override suspend fun createReport(missionId: String, report: Report, reportForm: ReportForm) =
        suspendCoroutine<Report> { cont ->
            createNetworkCoroutineScope().launch {
                // On failure, the caller is resumed with the exception and the coroutine returns,
                // so cont is never resumed a second time below.
                val feature = try {
                    // The report layer is the one that the map keys by the form's id.
                    val layerInfo = db.missionArcGISDataDao.getById(missionId)?.featureLayerInfo
                        ?.reportFormIdLayerInfoMap?.get(reportForm.id)
                        ?: throw Exception("ArcGIS Data not found in DB")

                    layerInfo.createAndAddFeature(report.toFeatureProperties(reportForm))

                } catch (e: Throwable) {

                    cont.resumeWithException(e)
                    return@launch
                }

                // The local id is replaced by the feature's global id converted from its ArcGIS
                // UUID string. The object id comes from the same second element of the pair that
                // createAndAddFeature returns.
                val createdReport = report.copy(
                    id = feature.second.globalId.fromArcGisUUIDString(),
                    objectId = feature.second.objectId,
                    isStoredOnSever = true
                )

                db.reportDao.insertOrReplace(createdReport)

                cont.resume(createdReport)
            }
        }

    /**
     * Creates the report first and completes the task second. A report failure therefore leaves
     * the task untouched, while a task failure happens after the report already exists on the
     * server.
     */
    override suspend fun completeTaskWithReport(missionId: String, task: Task, report: Report, reportForm: ReportForm) =
        suspendCoroutine<Pair<Task, Report>> { cont ->

            createNetworkCoroutineScope().launch {

                val createdReport = try {
                    // Uses report.missionId, not the missionId parameter.
                    createReport(report.missionId, report, reportForm)

                } catch (e: Throwable) {
                    // Each step's failure gets its own wrapper type so callers can tell which step
                    // failed.
                    cont.resumeWithException(PortalNetwork.CreateReportException(e))
                    return@launch
                }

                try {
                    // Setting COMPLETED makes updateTask delete the local task when it uploads
                    // attachments.
                    val updatedTask = task.copy(status = Task.Status.COMPLETED)
                    val createdTask = updateTask(task.missionId, updatedTask)

                    cont.resume(Pair(createdTask, createdReport))

                } catch (e: Throwable) {
                    cont.resumeWithException(PortalNetwork.UpdateTaskException(e))
                }
            }
        }

    /**
     * Resolves with the attachments found for the given source, and stores them only when
     * saveOnSuccess is true.
     */
    override suspend fun getAttachments(missionId: String, source: Attachment.Source, saveOnSuccess: Boolean) =
        suspendCoroutine<Set<Attachment>> {
            createNetworkCoroutineScope().launch {

                val attachments = try {

                    // Message attachments come from portal items. Task and report-answer
                    // attachments come from the attachments of the matching feature in the
                    // relevant layer.
                    when (source) {
                        is Attachment.Source.Message -> {
                            val messageId = source.messageId

                            val message = db.messageDao.getById(messageId) ?: throw Exception(
                                "No message with id: $messageId"
                            )

                            // A message whose attachment id set is null is treated as an error
                            // rather than as an empty result.
                            val portalAttachmentIds = message.geomessageAttachmentIds
                                ?: throw Exception("No attachment ids found: $messageId")

                            fetchPortalItemAttachments(missionId, source, portalAttachmentIds)
                        }

                        is Attachment.Source.Task -> {

                            val arcgisMissionData = db.missionArcGISDataDao.getById(missionId) ?: throw Exception(
                                "ArcGIS Data not found in DB"
                            )

                            fetchArcGISFeatureItemAttachments(
                                missionId,
                                source,
                                arcgisMissionData.featureLayerInfo.tasks
                            )
                        }

                        is Attachment.Source.ReportAnswer -> {

                            val arcgisMissionData = db.missionArcGISDataDao.getById(missionId) ?: throw Exception(
                                "ArcGIS Data not found in DB"
                            )

                            val layerInfo = arcgisMissionData.featureLayerInfo

                            // Report answers live in the layer of their report form, found by form
                            // id.
                            val layerInfoForReportForm = layerInfo.reportFormIdLayerInfoMap.get(source.reportFormId)
                                ?: throw Exception("No Layer info found for reportForm: ${source.reportFormId}")

                            fetchArcGISFeatureItemAttachments(
                                missionId,
                                source,
                                layerInfoForReportForm
                            )
                        }

                        is Attachment.Source.Local -> {
                            // Local attachments exist only on the device, so no network source
                            // exists for them.
                            throw Exception("Error: Network call to fetch Local Source Attachments not applicable")
                        }
                    }

                } catch (e: Throwable) {
                    // Every failure from the branches above goes through
                    // checkForUnknownHostException before the caller is resumed.
                    it.resumeWithException(e.checkForUnknownHostException())
                    return@launch
                }

                if (saveOnSuccess) {
                    db.attachmentDao.insertOrReplace(attachments.toList())
                }

                it.resume(attachments)
            }
        }

    /**
     * Requests one portal item per attachment id and converts each response into an Attachment
     * tied to the given mission and source.
     */
    private suspend fun fetchPortalItemAttachments(
        missionId: String,
        source: Attachment.Source,
        attachmentIds: Set<String>
    ): Set<Attachment> {

        //Build Data request
        val attachmentDataDeferred = attachmentIds.map { SyncedPortal.portalItem(it) }

        // An empty id set returns at once without calling awaitAll.
        if (attachmentDataDeferred.isEmpty()) {
            return mutableSetOf()
        }

        val attachmentDataJsonMap = attachmentDataDeferred.awaitAll()

        //Convert to Attachment
        return attachmentDataJsonMap.map {
            it.toAttachment(missionId, source)
        }.toSet()
    }

    private suspend fun fetchArcGISFeatureItemAttachments(
        missionId: String,
        source: Attachment.Source,
        layerInfo: FeatureLayerInfo.LayerInfo
    ): Set<Attachment> {

        // Only task and report-answer sources name a feature. The other sources throw before any
        // query is built.
        val featureId = when (source) {
            is Attachment.Source.Message -> throw Exception("Message Source not supported")
            is Attachment.Source.Task -> source.taskId
            is Attachment.Source.ReportAnswer -> source.reportId
            is Attachment.Source.Local -> throw Exception("Local Source not supported")
        }

        return suspendCoroutine {
            createNetworkCoroutineScope().launch {

                try {
                    val query = getQueryByFeatureId(featureId, layerInfo)

                    val queryFeatureResult = layerInfo.queryFeatures(query)

                    // Attachments from every entry of the map are flattened into one set, so the
                    // grouping by map key is dropped.
                    val attachmentList = queryFeatureResult.second.getArcGISAttachments().values.flatMap { attachmentList ->
                        attachmentList.map { it.toAttachment(missionId, source) }
                    }

                    it.resume(
                        attachmentList.toSet()
                    )

                } catch (t: Throwable) {
                    // Query failures pass through the same checkForUnknownHostException step as in
                    // getAttachments.
                    it.resumeWithException(t.checkForUnknownHostException())
                }
            }
        }
    }
}
