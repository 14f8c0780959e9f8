package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.syncAttachments
import com.esri.responder.common.util.logError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.WebSocketListener
import kotlin.coroutines.coroutineContext

/**
 * Syncs mission tasks and reports between the local database and the server, and reports per-item
 * progress through a flow of SyncItem counters.
 */
class MissionServer(
    private val network: ResponderNetworkMediator,
    private val db: ResponderDatabaseMediator,
    private val parentJob: ParentJob
): WebSocketListener(), MissionServerMediator {

    companion object

    /**
     * The steps run in order: fetch server data, delete local items the server no longer has, save
     * server tasks, then push unsynced local items. Any exception before the per-item sends stops
     * the later steps.
     */
    private suspend fun syncTasksAndReport(
        mission: Mission,
        progressFlow: MutableStateFlow<List<SyncItem>>
    ) {
        val localTasks = db.taskDao.getAllByMissionId(mission.id)
        // Only tasks not yet stored on the server are candidates for sending back. localTasks
        // above holds every task and is used to find deletions.
        val unsyncedTasks = db.taskDao.getAllByMissionId(mission.id).filter { !it.isStoredOnSever }.toMutableList()
        val unsyncedReports = db.reportDao.getAllByMissionId(mission.id).filter { !it.isStoredOnSever }.toMutableList()

        runCatching {
            //获取报告服务器任务数据
            network.getTasks(
                missionId = mission.id,
                isForMessage = false
            ).map { it.syncAttachments() } //同步任务中的附件
        }.mapCatching { serverTasks ->
            //获取报告表单数据
            val reportForms = network.getReportForms(
                missionId = mission.id
            )
            // Short pause between fetching report forms and fetching reports. The forms fetched
            // here are passed to getReports in the next step.
            delay(500)
            Pair(serverTasks, reportForms)
        }.mapCatching { (serverTasks, reportForms) ->
            //获取报告服务器的汇报表数据
            val serverReports = network.getReports(
                missionId = mission.id,
                reportForms = reportForms
            ).map { it.syncAttachments() } //同步汇报表中的附件

            Triple(serverTasks, serverReports, reportForms)
        }.mapCatching { (serverTasks, serverReports, reportForms) ->
            //获取需要从本地删除的任务，执行删除，更新本地数据
            val tasksToBeDeleted = checkTasksToBeDeleted(localTasks, serverTasks)
            // Tasks without a reportId are skipped. Each id that remains must match an unsynced
            // local report, or the !! below throws. That exception fails this mapCatching step, so
            // nothing after it runs and only logError is reached.
            val reportIdsOfTasksToBeDeleted = tasksToBeDeleted.mapNotNull { task -> task.reportId }
            val reportsToBeDeleted = reportIdsOfTasksToBeDeleted.map { reportId ->
                unsyncedReports.firstOrNull { it.id == reportId }!!
            }
            // Local rows are deleted before the in-memory lists are trimmed. This keeps
            // unsyncedTasks and unsyncedReports in step with the database for the save and update
            // checks that follow.
            db.taskDao.deleteByIds(tasksToBeDeleted.map { task -> task.id }.toSet())
            db.reportDao.deleteByIds(reportsToBeDeleted.map { report -> report.id }.toSet())
            unsyncedTasks.removeAll(tasksToBeDeleted)
            unsyncedReports.removeAll(reportsToBeDeleted)

            // Each task removed locally counts as one sync failure. For example, 2 deleted tasks
            // add 2 to syncFailItems and leave syncItemsTotal unchanged.
            tasksToBeDeleted.forEach { item ->
                progressFlow.emit(progressFlow.value.map {
                    if (it is SyncItem.TaskSync) {
                        SyncItem.TaskSync(
                            syncSuccessItems = it.syncSuccessItems,
                            syncFailItems = it.syncFailItems + 1,
                            syncItemsTotal = it.syncItemsTotal
                        )
                    } else {
                        it
                    }
                })
            }

            reportsToBeDeleted.forEach { item ->
                progressFlow.emit(progressFlow.value.map {
                    if (it is SyncItem.ReportSync) {
                        SyncItem.ReportSync(
                            syncSuccessItems = it.syncSuccessItems,
                            syncFailItems = it.syncFailItems + 1,
                            syncItemsTotal = it.syncItemsTotal
                        )
                    } else {
                        it
                    }
                })
            }

            //获取需要保存到本地的任务，以及需要更新到远程服务器上的任务
            val tasksToSave = checkServerTasksToBeSaved(serverTasks, unsyncedTasks)
            //执行保存
            db.taskDao.insertOrReplace(serverTasks.filter { serverTask ->
                tasksToSave.map { it.id }.contains(serverTask.id)
            })
            //执行任务更新
            val tasksToUpdate = checkStoreTasksToBeUpdated(
                storeItems = unsyncedTasks,
                serverItems = serverTasks
            )
            //需要回传的报告：待更新任务关联的报告，以及未关联任务的本地报告
            val reportsOfTasksToUpdate = tasksToUpdate.mapNotNull { task -> task.reportId }.map { reportId ->
                unsyncedReports.firstOrNull { it.id == reportId }!!
            }
            // Reports with no linked task are sent on their own. Reports linked to a task are only
            // sent when that task is in tasksToUpdate.
            val reportsWithoutTask = unsyncedReports.filter {
                it.linkedTaskId == null
            }
            // Each send has its own runCatching, so one failed task or report does not stop the
            // rest. Every item adds exactly one to either the success count or the fail count.
            tasksToUpdate.forEach { task ->
                //回传任务进度
                runCatching {
                    // A failure here is counted in progressFlow and otherwise dropped, so it never
                    // reaches the outer onFailure or logError.
                    sendTask(task)
                }.onSuccess { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.TaskSync) {
                            SyncItem.TaskSync(
                                syncSuccessItems = it.syncSuccessItems + 1,
                                syncFailItems = it.syncFailItems,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }.onFailure { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.TaskSync) {
                            SyncItem.TaskSync(
                                syncSuccessItems = it.syncSuccessItems,
                                syncFailItems = it.syncFailItems + 1,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }
            }

            //更新报告
            (reportsOfTasksToUpdate + reportsWithoutTask).forEach { report ->
                runCatching {
                    sendReport(report)
                }.onSuccess { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.ReportSync) {
                            SyncItem.ReportSync(
                                syncSuccessItems = it.syncSuccessItems + 1,
                                syncFailItems = it.syncFailItems,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }.onFailure { _ ->
                    progressFlow.emit(progressFlow.value.map {
                        if (it is SyncItem.ReportSync) {
                            SyncItem.ReportSync(
                                syncSuccessItems = it.syncSuccessItems,
                                syncFailItems = it.syncFailItems + 1,
                                syncItemsTotal = it.syncItemsTotal
                            )
                        } else {
                            it
                        }
                    })
                }
            }

            // This passes the server data through so the thumbnail downloads run only after the
            // whole chain has succeeded.
            Triple(serverTasks, serverReports, reportForms)
        }.onSuccess { (serverTasks, serverReports, reportForms) ->
            //下载任务状态缩略图
            val statuses = Task.Status.values().filter {
                // UNSUPPORTED has no thumbnail to fetch. Every other status gets its own download.
                it != Task.Status.UNSUPPORTED
            }
            val taskStatusDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
            statuses.forEach { status ->
                parentJob.scope(coroutineContext).launch {
                    downloadStatusThumbnail(
                        status = status,
                        taskStatusThumbnailDownloader = taskStatusDownloader,
                        missionServer = this@MissionServer,
                        mission = mission
                    )
                }
            }
            //下载汇报表缩略图
            val formDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
            // One download is started per report form. If the form list is empty, nothing is
            // launched.
            reportForms.forEach { form ->
                parentJob.scope(coroutineContext).launch {
                    downloadFormThumbnail(
                        form = form,
                        formThumbnailDownloader = formDownloader,
                        missionServer = this@MissionServer,
                        mission = mission
                    )
                }
            }
        }.onFailure { error ->
            logError(error)
        }
    }
}
