/*
 * Holds one page of a group's user list. Each User becomes a Member through the imported memberOf,
 * which receives fullName before username.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.network.arcgis.toMember as memberOf

/**
 * One page of a portal group's user list (`/community/groups/{id}/userList?f=json`), read with
 * Gson; nextStart is -1 on the last page.
 */
data class MemberSet(
    val users: List<User>,
    val total: Int,
    val start: Int,
    val num: Int,
    val nextStart: Int
) {
    data class User(
        val username: String,
        val fullName: String
    ) {
        fun toMember(): Member = memberOf(fullName, username)
    }
}
