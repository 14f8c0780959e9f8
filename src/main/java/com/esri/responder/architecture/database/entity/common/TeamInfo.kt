/*
 * A team record with an id, a title and a member set that ignores duplicates.
 */
package com.esri.responder.architecture.database.entity.common

data class TeamInfo(
        val id: String,
        val title: String,
        val members: Set<String>
)
