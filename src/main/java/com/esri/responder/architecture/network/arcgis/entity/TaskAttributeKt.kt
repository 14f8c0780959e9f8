/*
 * Converts task status and priority between Task enums and their integer codes. Each decoder turns
 * unknown codes into UNSUPPORTED, and UNSUPPORTED encodes as -1.
 */
@file:JvmName("TaskAttributeKt")

package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.database.entity.mission.Task

/**
 * No status uses code 4, so 4 and -1 both decode to UNSUPPORTED. A known code round-trips: for
 * example, 5 becomes PAUSED and then 5 again.
 */
fun Int.portalEnumToTaskStatus(): Task.Status = when (this) {
    1    -> Task.Status.ASSIGNED
    2    -> Task.Status.IN_PROGRESS
    3    -> Task.Status.COMPLETED
    5    -> Task.Status.PAUSED
    else -> Task.Status.UNSUPPORTED
  }

fun Task.Status.toPortalEnum(): Int = when (this) {
    Task.Status.ASSIGNED    -> 1
    Task.Status.IN_PROGRESS -> 2
    Task.Status.PAUSED      -> 5
    Task.Status.COMPLETED   -> 3
    Task.Status.UNSUPPORTED -> -1
  }

/**
 * Codes 0 to 4 rise from NONE to CRITICAL, and any other code becomes UNSUPPORTED.
 */
fun Int.portalEnumToTaskPriority(): Task.Priority = when (this) {
    0 -> Task.Priority.NONE
    1 -> Task.Priority.LOW
    2 -> Task.Priority.MEDIUM
    3 -> Task.Priority.HIGH
    4 -> Task.Priority.CRITICAL
    else -> Task.Priority.UNSUPPORTED
  }

fun Task.Priority.toPortalEnum(): Int = when (this) {
    Task.Priority.CRITICAL -> 4
    Task.Priority.HIGH     -> 3
    Task.Priority.MEDIUM   -> 2
    Task.Priority.LOW      -> 1
    Task.Priority.NONE     -> 0
    Task.Priority.UNSUPPORTED -> -1
  }
