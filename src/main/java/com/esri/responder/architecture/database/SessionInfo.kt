/*
 * Holds an immutable snapshot of the signed-in user, their portal and credential, the current
 * mission, map and offline map area, and a record of when each mission was last logged into. Each
 * reduce method returns a changed copy instead of mutating, so callers must replace their stored
 * instance with the result. Login records round-trip through JSON strings: the set becomes an
 * array of per-login object strings, and parsing undoes that same nesting.
 */
package com.esri.responder.architecture.database

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import java.time.Instant
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class SessionInfo(
        val currentUserName: String,
        val currentUser: Member,
        val currentPortalUrl: String,
        val currentCredentialJson: String,
        val currentMissionId: String? = null,
        val currentMapId: String? = null,
        val currentOfflineMapAreaId: String? = null,
        val missionLoginSet: Set<MissionLogin> = emptySet()
)
{
    data class MissionLogin(
        val missionId: String,
        val lastLoginTime: Instant?
    ) {
        companion object {

            /**
             * Each element is put as a string rather than a nested object, so the array holds
             * escaped JSON text, and deserializeMissionLoginSet depends on this by reading each
             * entry with getString.
             */
            fun Set<MissionLogin>.serializeSet(): String {
                val array = JSONArray()
                for (login in this) {
                    array.put(login.serialize())
                }
                return array.toString()
            }

            fun String.deserializeMissionLoginSet(): Set<MissionLogin> {
                val array = JSONArray(this)
                val result = mutableSetOf<MissionLogin>()
                for (i in 0 until array.length()) {
                    result.add(array.getString(i).deserialize())
                }
                return result
            }

            fun MissionLogin.serialize(): String {
                val obj = JSONObject()
                obj.put("missionId", missionId)
                // A null login time leaves the key out entirely instead of storing a null.
                lastLoginTime?.let { obj.put("lastLoginTime", it.toEpochMilli()) }
                return obj.toString()
            }

            @Throws(JSONException::class)
            fun String.deserialize(): MissionLogin {
                val obj = JSONObject(this)
                // the key is left out when no login time was stored
                val lastLoginTime = obj.opt("lastLoginTime")
                return MissionLogin(
                    missionId       = obj.get("missionId") as String,
                    lastLoginTime   = (lastLoginTime as? Long)?.let { Instant.ofEpochMilli(it) })
            }
        }
    }

    /**
     * Re-selecting the current mission keeps whatever map or offline area was chosen, while
     * switching missions resets to the new mission's default map.
     */
    fun reduce(newMission: Mission): SessionInfo {
        return if (currentMissionId == newMission.id) {
            // keep the current map if the mission is unchanged
            // unless a specific offline area was being looked at, in which case we clear the mapId
            // but still leave the offlineMapAreaId so we can set things up properly for that offline area's map
            val mapId = when {
                currentMapId != null -> currentMapId
                currentOfflineMapAreaId != null -> null
                else -> newMission.mapId
            }
            // When a map is current, the offline area is dropped so that at most one of the two
            // survives; for example, map M with area A becomes map M with no area.
            val offlineMapAreaId = when {
                currentMapId != null -> null
                else -> currentOfflineMapAreaId
            }
            copy(currentMapId           = mapId,
                 currentOfflineMapAreaId   = offlineMapAreaId)
        } else {
            // A different mission starts on its own default map with no offline area.
            copy(currentMissionId       = newMission.id,
                 currentMapId           = newMission.mapId,
                 currentOfflineMapAreaId     = null)
        }
    }

    /**
     * Clears the current mission, map and offline map area.
     */
    fun reduceNoCurrentItem(): SessionInfo {
        return copy(currentMissionId = null,
                    currentMapId = null,
                    currentOfflineMapAreaId = null)
    }

    fun reduceLastLoginTime(missionId: String, time: Instant): SessionInfo {
        val newMissionLoginSet = missionLoginSet.toMutableSet()
        with (newMissionLoginSet) {
            // Removing first keeps one entry per mission, because MissionLogin equality includes
            // the time, so adding alone would keep both the old and the new entry.
            removeIf { it.missionId == missionId }
            add(MissionLogin(missionId, time))
        }
        return copy(missionLoginSet = newMissionLoginSet)
    }

    fun reduceClearLastLoginTime(missionId: String): SessionInfo {
        val newMissionLoginSet = missionLoginSet.toMutableSet()
        newMissionLoginSet.removeIf { it.missionId == missionId }
        return copy(missionLoginSet = newMissionLoginSet)
    }

    /**
     * Returns null both when the mission has no record and when its record carries no time.
     */
    fun lastLoginTime(missionId: String): Instant? {
        return missionLoginSet.find { it.missionId == missionId }?.lastLoginTime
    }
}
