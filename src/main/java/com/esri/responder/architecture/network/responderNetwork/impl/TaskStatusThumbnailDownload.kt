/*
 * Downloads the layer-symbol thumbnail for one task status into a temp file. It reads the tasks
 * layer info of the current mission and builds a placeholder task carrying the requested status.
 * It turns that task into feature properties and streams the download, forwarding results to the
 * supplied success, error and progress hooks. The call suspends until the transfer flow completes.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.architecture.network.arcgis.toFeatureProperties
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.util.currentMission
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun downloadTaskStatusThumbnail(
    impl: ResponderFileTransferImpl,
    onError: (Exception) -> Unit,
    statusInfo: ResponderFileTransferMediator.TaskStatusInfo,
    tempFilePath: String,
    onSuccess: (String) -> Unit,
    progressFlow: MutableStateFlow<Int>
) {
    // Null if there is no current mission, no ArcGIS record for it, or no tasks layer info.
    val layerInfo = impl.db.currentMission()?.let {
        impl.db.missionArcGISDataDao.getById(it.id)?.featureLayerInfo?.tasks
    }

    // Here a missing layer is reported through onError and the function returns without
    // downloading, instead of throwing.
    if (layerInfo === null) {
        onError.invoke(Exception("ArcGIS Data not found in DB"))
        return
    }

    val time = Instant.now()
    // A placeholder task, only used to derive the feature properties for the layer symbol
    val dummyTask = Task(
        UUID.randomUUID().toString(),
        -1,
        statusInfo.missionId,
        "tempTask",
        "tempTask",
        time,
        null,
        null,
        null,
        "tempTask",
        null,
        statusInfo.status,
        Task.Priority.LOW,
        "tempTask",
        null,
        time,
        Location(0.0, 0.0),
        setOf()
    )

    // Of the input, only statusInfo.status and missionId reach the placeholder; every other field
    // is fixed.
    val taskFields = dummyTask.toFeatureProperties(null)

    val transferResult =
        impl.fileTransfer.downloadLayerSymbolThumbnail(taskFields, layerInfo, tempFilePath)
    // Results go to onSuccess, and a null error becomes a generic exception; progress values are
    // emitted into the caller's flow.
    transferResult.collect {
        when (it) {
            is TransferResult.Result -> onSuccess(it.result)
            is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
            is TransferResult.Progress -> progressFlow.emit(it.progress)
        }
    }
}
