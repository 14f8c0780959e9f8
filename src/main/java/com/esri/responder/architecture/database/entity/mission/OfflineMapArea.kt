package com.esri.responder.architecture.database.entity.mission

import java.time.Instant

/**
 * An offline area of a map that belongs to a [Mission].
 */
data class OfflineMapArea(
    val id: String,
    val missionId: String,
    val mapId: String,
    val title: String,
    val summary: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val fileSizeBytes: Long
)
