package com.esri.responder.architecture.database.entity.mission

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A portal user taking part in missions, keyed by userName (member_table).
 */
@Parcelize
data class Member(
    val userName: String,
    val firstName: String,
    val lastName: String,
    val fullName: String
) : Parcelable
