package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Task

// Local tasks whose id no longer appears among the server tasks
fun List<Task>.checkTasksToBeDeleted(serverTasks: List<Task>): List<Task> {
    val localIds = this.map { it.id }
    val serverIds = serverTasks.map { it.id }

    // List subtraction drops every local id that appears on the server, keeping order and
    // duplicates of the rest.
    val toBeDeletedIds = localIds - serverIds

    // The id came from this list, so the find always succeeds.
    return toBeDeletedIds.map { localId -> this.find { it.id == localId }!! }
}

// Local tasks also present on the server whose last edit is not older than the server copy
fun List<Task>.checkStoreTasksToBeUpdated(serverTasks: List<Task>): List<Task> {
    val localIds = this.map { it.id }
    val serverIds = serverTasks.map { it.id }

    val intersectionIds = localIds.intersect(serverIds)

    val toBeUpdatedTasks: MutableList<Task> = mutableListOf()

    for (id in intersectionIds) {
        val localTask = this.find { it.id == id }!!
        val serverTask = serverTasks.find { it.id == id }!!

        // On equal edit dates the local copy wins, so ties are never overwritten by the server.
        if (localTask.lastEditedDate >= serverTask.lastEditedDate) {
            toBeUpdatedTasks.add(localTask)
        }
    }

    return toBeUpdatedTasks
}

// Server tasks except those whose stored copy is at least as recent
fun List<Task>.checkServerTasksToBeSaved(storeTasks: List<Task>): List<Task> {
    // The store list is the local side and this list is the server side here.
    val storeTasksToBeUpdated = storeTasks.checkStoreTasksToBeUpdated(serverTasks = this)

    val localIds = this.map { it.id }
    val updatedStoreIds = storeTasksToBeUpdated.map { it.id }

    // These are server ids with no store copy at least as recent.
    val intersectionIds = localIds - updatedStoreIds

    return intersectionIds.map { localId -> this.find { it.id == localId }!! }
}
