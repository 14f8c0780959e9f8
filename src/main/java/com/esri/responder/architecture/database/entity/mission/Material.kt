package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.enums.FileType
import java.time.Instant

/**
 * A file shared with a [Mission] (material_table), keyed by id and missionId.
 */
data class Material(
    val id: String,
    val missionId: String,
    val title: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val type: FileType,
    val fileSizeBytes: Long
)
