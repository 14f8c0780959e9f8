/*
 * Holds one mission's data as a data class, so equality covers every field, and only id and mapId
 * can be reassigned.
 */
package com.esri.responder.architecture.database.entity.mission

import java.time.Instant

data class Mission(
    var id: String,
    var mapId: String,
    val owner: String,
    val title: String,
    val description: String,
    val summary: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val missionMembers: Set<String>,
    val missionTeams: Set<String>,
    val versionCode: Int
)
