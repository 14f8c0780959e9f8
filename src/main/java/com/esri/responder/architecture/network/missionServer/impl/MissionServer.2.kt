package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.arcgis.entity.FeatureType
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.featureJsonFeatureType
import com.esri.responder.architecture.network.arcgis.featureJsonEventType
import com.esri.responder.architecture.network.arcgis.featureJsonServerMessageType
import com.esri.responder.architecture.network.arcgis.featureJsonToLocationTrack
import com.esri.responder.architecture.network.arcgis.featureJsonToMessage
import com.esri.responder.architecture.network.arcgis.featureJsonToMissionEvent
import com.esri.responder.architecture.network.arcgis.featureJsonToPresenceUpdate
import com.esri.responder.architecture.network.arcgis.featureJsonToReport
import com.esri.responder.architecture.network.arcgis.featureJsonToTask
import com.esri.responder.architecture.network.arcgis.isEventJson
import com.esri.responder.architecture.network.arcgis.isFeatureJson
import com.esri.responder.architecture.network.arcgis.isServerJson
import com.esri.responder.architecture.network.arcgis.serverJsonToServerResponse
import com.esri.responder.architecture.network.arcgis.serverJsonToSubscriptionResponse
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.EventType
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.ServerResponseType
import com.esri.responder.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.toast
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.WebSocketListener
import org.json.JSONObject

// Routes incoming mission server WebSocket messages to their flows and manages the reconnect job.
internal class MissionServer(private val db: ResponderDatabaseMediator,
                             private val parentJob: ParentJob)
    : WebSocketListener(),
        MissionServerMediator {

    private var mission: Mission? = null
    private var selfUser: Member? = null
    private var reconnectConnectivityJob: Job? = null
    /**
     * Zero means no reconnect is in progress. attemptReconnect relies on this.
     */
    private var reconnectAttempts: Int = 0

    /**
     * Dispatches one raw WebSocket payload by checking feature, then event, then server JSON, in
     * that order. Any exception from parsing or handling is caught and logged, so one bad message
     * never reaches the listener.
     */
    private fun processMessage(json: String) {
        try {
            when {
                isFeatureJson(json) -> {
                    when (featureJsonFeatureType(json)) {
                        FeatureType.TRACK -> {
                            val track = featureJsonToLocationTrack(json)
                            // The TRACK branch dereferences selfUser with !! and has no null check
                            // like the other branches, so a track arriving with no self user
                            // throws and ends in the catch below.
                            if (track.memberUsername != selfUser!!.userName) {
                                receivedLocationTracks.emitWithContext(track, NETWORK)
                                // Presence is folded from the current flow value, so a track also
                                // refreshes that member's presence state, not just the track
                                // stream.
                                missionMemberPresence.emitWithContext(reduce(missionMemberPresence.value, track), NETWORK)
                                db.locationTrackDao.insertOrReplace(track)
                                Log.d("MissionServer", "Received: TRACK • ${track.memberUsername}")
                            }
                        }
                        FeatureType.MESSAGE -> {
                            // Incoming messages are marked sent, since they have already gone
                            // through the server.
                            val messageSent = true
                            val message = featureJsonToMessage(json).copy(isStoredOnSever = messageSent)

                            // Do nothing if message is from self or there is no self user
                            if (selfUser == null || message.senderUserName == selfUser!!.userName) return

                            // Messages whose stale time falls within the next second are removed
                            // from the database instead of stored, yet they are still emitted to
                            // receivedMessages below.
                            if (message.staleTime < Instant.now().plusSeconds(1)) {
                                db.messageDao.deleteById(message.id)
                            } else {
                                db.messageDao.insertOrReplace(message)
                            }
                            receivedMessages.emitWithContext(message, NETWORK)
                            Log.d("MissionServer", "Received: MESSAGE • ${message.messageType} • ${message.senderUserName}")
                        }
                        FeatureType.TASK -> {
                            // The task is parsed and marked sent before the selfUser check, so a
                            // malformed payload is logged as unparseable even when there is no
                            // self user.
                            val task = featureJsonToTask(json).copy(isStoredOnSever = true)
                            if (selfUser == null) return
                            Log.d("MissionServer", "Received: TASK • ${task.title}")
                            receivedTasks.emitWithContext(task, NETWORK)
                        }
                        FeatureType.REPORT -> {
                            // Looks up the form whose title matches the report's REPORT_TYPE
                            // attribute. If mission is null or no form matches, !! throws and the
                            // whole message is only logged as unparseable.
                            val reportForm = db.reportFormDao.getAllByMissionId(mission!!.id).firstOrNull {
                                it.title == JSONObject(json).getJSONObject("reports")
                                        .getJSONObject("attributes")
                                        .getString(ReportAttribute.REPORT_TYPE.tag)
                            }!!
                            val report = featureJsonToReport(json, reportForm)

                            // Reports use a 60-second margin instead of the one second used for
                            // messages, so a report due to go stale within a minute is deleted
                            // rather than handled.
                            if (report.staleTime < Instant.now().plusSeconds(60)) {
                                db.reportDao.deleteById(report.id)
                            } else {
                                // Handle the report asynchronously on the network scope
                                parentJob.scope(NETWORK).launch { handleReport(report) }
                            }
                            Log.d("MissionServer", "Received: REPORT • $report")
                        }
                        FeatureType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                }
                isEventJson(json) -> {
                    when (featureJsonEventType(json)) {
                        EventType.MISSION -> {
                            val event = featureJsonToMissionEvent(json)
                            receivedEvents.emitWithContext(event, NETWORK)
                            Log.d("MissionServer", "Event: MISSION")
                        }
                        EventType.PRESENCE -> {
                            val event = featureJsonToPresenceUpdate(json)

                            // Presence of self only triggers the server cleanup check
                            if (event.memberUserName == selfUser?.userName) {
                                checkSelfServerCleanup(event)
                                return
                            }

                            missionMemberPresence.emitWithContext(reduce(missionMemberPresence.value, event), NETWORK)
                            Log.d("MissionServer", "Event: PRESENCE • ${event.memberUserName} • ${event.connectionType} • ${event.attributes.connection_id}}")
                        }
                        EventType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                }
                isServerJson(json) -> {
                    when (featureJsonServerMessageType(json)) {
                        ServerResponseType.SUBSCRIPTION -> {
                            val msg = serverJsonToSubscriptionResponse(json)
                            Log.d("MissionServer", "Subscription added: ${msg.response.type.tag}")
                        }
                        ServerResponseType.SERVER_RESPONSE -> {
                            val msg = serverJsonToServerResponse(json)

                            // Server responses are shown to the user as well as logged.
                            toast("ServerResponse: \n${msg.response.message}")
                            Log.e("MissionServer","Server Error: \nError:${msg.response.message}\nReason:${msg.response.reason}")
                        }
                        ServerResponseType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                        else -> {}
                    }
                } else ->  {
                Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")
                }
            }
        } catch (e: Exception) { Log.e("MissionServer", "onMessage: Unable to parse message \n\n$json\n\n$e")}
    }

    /**
     * Starts a reconnect only when no attempts are counted, so repeated calls while a reconnect is
     * under way do nothing.
     */
    internal fun attemptReconnect(mission: Mission) {
        if (reconnectAttempts == 0)tryReconnect(mission)
    }

    /**
     * Resetting the counter to zero lets the next attemptReconnect call start a fresh reconnect.
     */
    private fun cancelReconnect() {
        reconnectConnectivityJob?.cancel()
        reconnectAttempts = 0
    }

    /**
     * Any running reconnect job is cancelled first, so at most one reconnect job launched here
     * runs at a time. Unlike attemptReconnect, this ignores reconnectAttempts.
     */
    internal fun tryReconnect(mission: Mission) {
        reconnectConnectivityJob?.cancel()
        reconnectConnectivityJob = parentJob.scope(NETWORK).launch { tryReconnectBody(mission) }
    }

}
