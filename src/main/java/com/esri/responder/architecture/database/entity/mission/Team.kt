/*
 * A mission team and its members; @Parcelize generates the Parcelable code for passing it between
 * Android components.
 */
package com.esri.responder.architecture.database.entity.mission

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Team(
        val id: String,
        val missionId: String,
        val title: String,
        val description: String,
        val members: Set<String>
) : Parcelable
