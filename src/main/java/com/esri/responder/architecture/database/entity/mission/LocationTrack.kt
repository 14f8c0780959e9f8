/*
 * A member's location sample in a mission: position, motion, accuracy, battery level and a
 * server-storage flag, stamped with a report time and a stale time.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import java.time.Instant

/**
 * As a data class, its equality and copy cover every constructor field, including the
 * isStoredOnSever flag, which defaults to false.
 */
data class LocationTrack(
        val id: String,
        val missionId: String,
        val memberUsername: String,
        val memberType: MemberType,
        val timestamp: Instant,
        val staleTime: Instant,
        val location: Location,
        val speed: Double?,
        val course: Double?,
        val horizontalAccuracy: Double?,
        val verticalAccuracy: Double?,
        val batteryPercentage: Int,
        val isStoredOnSever: Boolean = false
) {
    enum class BatteryState {
        UNKNOWN,
        UNPLUGGED,
        CHARGING,
        FULLY_CHARGED
    }

    enum class UserActivity {
        UNKNOWN,
        STATIONARY,
        WALKING,
        RUNNING,
        CYCLING,
        AUTOMOTIVE
    }
}
