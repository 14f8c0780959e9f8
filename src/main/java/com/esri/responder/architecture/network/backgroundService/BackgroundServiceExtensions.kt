/*
 * Moves service commands, results and typed payloads between the responder service and its
 * receivers by packing them into Android Bundles. putPayloadValue stores each PayloadType under
 * its enum name, as a Serializable, a Parcelable, a Long or a Gson JSON string. getPayloadValue
 * reads the same key back with the matching decoder, so the two switches must stay aligned for
 * every type. ServerStatus is encoded as a JSON list of strings by serialize and decoded by
 * deserializeServerStatus.
 */
package com.esri.responder.architecture.network.backgroundService

import android.os.Bundle
import android.os.Parcelable
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.backgroundService.ResponderService.NotificationState
import com.esri.responder.architecture.network.backgroundService.ResponderService.PayloadType
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.common.system.SystemUtils
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.ArrayList

/**
 * The !! means a Bundle without a "COMMAND" entry throws NullPointerException instead of returning
 * null; resultType and payload behave the same way for their keys.
 */
val Bundle.commandType: Serializable
    get() = getSerializable("COMMAND")!!
val Bundle.resultType: Serializable
    get() = getSerializable("RESULT")!!
val Bundle.payload: Bundle
    get() = getBundle("PAYLOAD")!!
/**
 * apply returns the same Bundle, so calls can be chained. Each branch casts value to the type its
 * PayloadType expects, and a mismatched value throws ClassCastException.
 */
fun Bundle.putPayloadValue(payloadType: PayloadType, value: Any) = apply {
    when (payloadType) {
        PayloadType.SERVICE_STATE -> putSerializable(payloadType.name, value as ResponderService.State)
        PayloadType.SERVICE_RECEIVER -> putParcelable(payloadType.name, value as ResponderServiceReceiver)
        PayloadType.NOTIFICATION_STATE -> putString(payloadType.name, SystemUtils.gson.toJson(value as NotificationState))
        PayloadType.MISSION -> putString(payloadType.name, SystemUtils.gson.toJson(value as Mission))
        PayloadType.MISSION_NETWORK_SERVER_SETTINGS -> putString(payloadType.name, SystemUtils.gson.toJson(value as ServerSettings))
        PayloadType.MISSION_NETWORK_SERVER_STATUS -> putString(payloadType.name, serialize(value as AggregateServerMediator.ServerStatus))
        // Only the Set itself is checked at runtime, not its elements, because generics are
        // erased; the read side needs a TypeToken for the same reason.
        PayloadType.MISSION_NETWORK_MEMBER_PRESENCE -> putString(payloadType.name, SystemUtils.gson.toJson(value as Set<MemberPresence>))
        PayloadType.MISSION_EVENT -> putString(payloadType.name, SystemUtils.gson.toJson(value as MissionEvent))
        PayloadType.MISSION_MESSAGE -> putString(payloadType.name, SystemUtils.gson.toJson(value as Message))
        PayloadType.MISSION_TASK -> putString(payloadType.name, SystemUtils.gson.toJson(value as Task))
        // Report supplies its own serialize from its companion scope, mirrored by
        // deserializeReport on the read side.
        PayloadType.MISSION_REPORT -> putString(payloadType.name, with(Report) { (value as Report).serialize() })
        PayloadType.RESULT_ID -> putLong(payloadType.name, value as Long)
        PayloadType.ERROR -> putSerializable(payloadType.name, value as Throwable)
    }
}
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getPayloadValue(payloadType: PayloadType): T = when (payloadType) {
    // getSerializable returns null for a missing key, so SERVICE_STATE and ERROR yield null rather
    // than throwing.
    PayloadType.SERVICE_STATE -> getSerializable(payloadType.name)
    PayloadType.SERVICE_RECEIVER -> getParcelable<Parcelable>(payloadType.name)!!
    PayloadType.NOTIFICATION_STATE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, NotificationState::class.java)
    PayloadType.MISSION -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, Mission::class.java)
    PayloadType.MISSION_NETWORK_SERVER_SETTINGS -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, ServerSettings::class.java)
    PayloadType.MISSION_NETWORK_SERVER_STATUS -> deserializeServerStatus(getString(payloadType.name)!!)
    PayloadType.MISSION_NETWORK_MEMBER_PRESENCE -> SystemUtils.gson.fromJson<Set<MemberPresence>>(getString(payloadType.name)!!, object : TypeToken<Set<MemberPresence>>() {}.type)
    PayloadType.MISSION_EVENT -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, MissionEvent::class.java)
    PayloadType.MISSION_MESSAGE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, Message::class.java)
    PayloadType.MISSION_TASK -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, Task::class.java)
    PayloadType.MISSION_REPORT -> with(Report) { getString(payloadType.name)!!.deserializeReport() }
    // getLong yields 0 when the key is missing, so an absent id cannot be told apart from 0.
    PayloadType.RESULT_ID -> getLong(payloadType.name)
    PayloadType.ERROR -> getSerializable(payloadType.name)
} as T
// Expects a JSON list: status name, then the mission JSON and active flag for server statuses
fun deserializeServerStatus(value: String): ServerStatus {
    // The first element picks the variant. For example, ["ResponderServer", "{mission json}",
    // "true"] parses the mission from index 1, and "true" becomes isActive. toBoolean treats any
    // text other than "true" (in any case) as false.
    val serialized = SystemUtils.gson.fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type)
    return when (serialized.first()) {
        "Disconnected" -> ServerStatus.Disconnected
        "ResponderServer" -> {
            val mission = SystemUtils.gson.fromJson(serialized[1], Mission::class.java)
            val isActive = serialized[2].toBoolean()
            ServerStatus.ResponderServer(mission, isActive)
        }
        "LocalIpServer" -> {
            val mission = SystemUtils.gson.fromJson(serialized[1], Mission::class.java)
            val isActive = serialized[2].toBoolean()
            ServerStatus.LocalIpServer(mission, isActive)
        }
        else -> throw Exception("Could not parse serialized string for ServerState: $value")
    }
}
/**
 * The list order (tag, mission JSON, flag) must match the indexes deserializeServerStatus reads.
 * The mission ends up as a JSON string nested inside the JSON array.
 */
fun serialize(status: ServerStatus): String = ArrayList<String>().let { list ->
    when (status) {
        is ServerStatus.ResponderServer -> {
            list.add("ResponderServer")
            list.add(SystemUtils.gson.toJson(status.mission))
            list.add(status.isActive.toString())
        }
        is ServerStatus.LocalIpServer -> {
            list.add("LocalIpServer")
            list.add(SystemUtils.gson.toJson(status.mission))
            list.add(status.isActive.toString())
        }
        // Disconnected has no fields, so only its tag is written.
        ServerStatus.Disconnected -> {
            list.add("Disconnected")
        }
    }
    SystemUtils.gson.toJson(list)
}
