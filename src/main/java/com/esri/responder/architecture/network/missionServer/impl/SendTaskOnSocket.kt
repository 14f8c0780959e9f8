/*
 * Updates a task through portalNetwork, applies the result to the local task table and broadcasts
 * it over the socket.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.toFeatureJson

/**
 * Completed tasks are removed locally; others are stored as stored on the server.
 */
internal suspend fun MissionServer.sendTaskOnSocket(task: Task): Task {
    val newTask = portalNetwork.updateTask(task.missionId, task)
    // The status checked here comes from the argument, not from the task the server returned.
    if (task.status == Task.Status.COMPLETED) {
        db.taskDao.deleteById(newTask.id)
    } else {
        db.taskDao.insertOrReplace(
            newTask.copy(
                isStoredOnSever = true
            )
        )
    }

    // This is sent in both branches, even after a completed task has been deleted locally.
    webSocket?.send(newTask.toFeatureJson())

    return newTask
}
