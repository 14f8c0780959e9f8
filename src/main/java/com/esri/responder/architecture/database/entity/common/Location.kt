/*
 * Holds a geographic point with an optional altitude and source, and makes it Parcelable by
 * writing fields in a fixed order that the nested Creator reads back in the same order.
 */
package com.esri.responder.architecture.database.entity.common

import android.os.Parcel
import android.os.Parcelable

data class Location(
    val longitude: Double,
    val latitude: Double,
    val altitude: Double? = null,
    val source: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        // An int flag of 1 or 0 records whether an altitude follows, since a Double cannot be
        // written as null.
        if (altitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(altitude)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(source)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            // Reads must follow the write order exactly: longitude, latitude, altitude flag and
            // value, then source.
            return Location(
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = Creator()
    }
}
