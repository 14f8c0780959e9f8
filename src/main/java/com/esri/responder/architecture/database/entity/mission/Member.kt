package com.esri.responder.architecture.database.entity.mission

/**
 * A portal user taking part in missions, keyed by userName (member_table).
 */
data class Member(
    val userName: String,
    val firstName: String,
    val lastName: String,
    val fullName: String
)
