package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.BOTH
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.DISCONNECTED
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.MANAGER
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState.RESPONDER
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.common.enums.MemberConnectionType
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.PresenceEvent
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.isNowOrBefore
import `j$`.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class MissionServer :
    MissionServerMediator,
    WebSocketListener() {

    private var webSocket: WebSocket? = null

    val missionMemberPresence = MutableStateFlow<Set<MemberPresence>>(emptySet())

    private enum class ClosingStatus(val code: Int) {
        NORMAL(1000),
        FAILURE(1003);
    }

    private val parentJob =
        ParentJob()

    private suspend inline fun <reified T> updateSyncFlow(
        item: T,
        isSynced: Boolean,
        progressFlow: MutableStateFlow<List<SyncItem>>
    ) {

        val syncItemUpdates: List<SyncItem> =
            when (T::class) {

                Message::class -> {
                    val message = item as Message
                    when (message.messageType) {
                        Message.MessageType.CHAT -> progressFlow.value.map {

                            when (it) {
                                is SyncItem.ChatSync -> {
                                    when (isSynced) {
                                        true -> SyncItem.ChatSync(
                                            it.syncSuccessItems + 1,
                                            it.syncFailItems,
                                            it.syncItemsTotal
                                        )
                                        false -> SyncItem.ChatSync(
                                            it.syncSuccessItems,
                                            it.syncFailItems + 1,
                                            it.syncItemsTotal
                                        )
                                    }
                                }
                                else -> it
                            }

                        }

                        Message.MessageType.GEOMESSAGE -> progressFlow.value.map {

                            when (it) {
                                is SyncItem.GeomessageSync -> {
                                    when (isSynced) {
                                        true -> SyncItem.GeomessageSync(
                                            it.syncSuccessItems + 1,
                                            it.syncFailItems,
                                            it.syncItemsTotal
                                        )
                                        false -> SyncItem.GeomessageSync(
                                            it.syncSuccessItems,
                                            it.syncFailItems + 1,
                                            it.syncItemsTotal
                                        )
                                    }
                                }
                                else -> it
                            }

                        }
                    }
                }

                Task::class -> progressFlow.value.map {

                    when (it) {
                        is SyncItem.TaskSync -> {
                            when (isSynced) {
                                true -> SyncItem.TaskSync(
                                    it.syncSuccessItems + 1,
                                    it.syncFailItems,
                                    it.syncItemsTotal
                                )
                                else -> SyncItem.TaskSync(
                                    it.syncSuccessItems,
                                    it.syncFailItems + 1,
                                    it.syncItemsTotal
                                )
                            }
                        }
                        else -> it
                    }

                }

                Report::class -> progressFlow.value.map {

                    when (it) {
                        is SyncItem.ReportSync -> {
                            when (isSynced) {
                                true -> SyncItem.ReportSync(
                                    it.syncSuccessItems + 1,
                                    it.syncFailItems,
                                    it.syncItemsTotal
                                )
                                else -> SyncItem.ReportSync(
                                    it.syncSuccessItems,
                                    it.syncFailItems + 1,
                                    it.syncItemsTotal
                                )
                            }
                        }
                        else -> it
                    }

                }

                else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported sync type")
            }

        progressFlow.emit(syncItemUpdates)

    }

    suspend fun monitorPresenceStaleTimes() {

        delay(30000L)

        while (true) {

            Log.d(logTag, "...Processing Stale Times")

            missionMemberPresence.emitWithContext(
                reduce(missionMemberPresence.value, Instant.now()),
                CoroutineDispatchers.COMPUTATION
            )

            delay(30000L)

        }

    }

    private fun reduce(members: Set<MemberPresence>, locationTrack: LocationTrack): Set<MemberPresence> {

        val reduce = members.toMutableSet()

        val thisMember = reduce.firstOrNull {
            it.memberUserName == locationTrack.memberUsername
        }

        if (thisMember != null) {

            reduce.remove(thisMember)

            val updateConnection: MemberConnectionState =
                when (thisMember.memberConnectionState) {
                    RESPONDER -> RESPONDER
                    MANAGER -> BOTH
                    BOTH -> BOTH
                    DISCONNECTED -> RESPONDER
                }

            reduce.add(
                thisMember.copy(
                    memberConnectionState = updateConnection,
                    locationTrack = locationTrack
                )
            )

        } else {

            reduce.add(
                MemberPresence(
                    locationTrack.memberUsername,
                    RESPONDER,
                    locationTrack
                )
            )

        }

        return reduce

    }

    private fun reduce(set: Set<MemberPresence>, instant: Instant): Set<MemberPresence> {

        return set.map {

            when (it.locationTrack) {

                null -> it

                else -> {

                    when (isStale(it.locationTrack, instant)) {

                        true -> {
                            when (it.memberConnectionState) {
                                RESPONDER -> it.copy(
                                    memberConnectionState = DISCONNECTED,
                                    locationTrack = null
                                )
                                MANAGER -> it.copy(locationTrack = null)
                                BOTH -> it.copy(
                                    memberConnectionState = MANAGER,
                                    locationTrack = null
                                )
                                DISCONNECTED -> it.copy(locationTrack = null)
                            }
                        }
                        else -> it
                    }

                }

            }

        }.toSet()

    }

    /**
     * A track counts as stale once its stale time has passed, allowing two seconds of slack.
     */
    private fun isStale(locationTrack: LocationTrack, instant: Instant): Boolean {
        return isNowOrBefore(locationTrack.timestamp.plusMillis(STALE_TIME_IN_MILLISECONDS), instant.plusSeconds(2L))
    }

    private fun reduce(members: Set<MemberPresence>, event: PresenceEvent): Set<MemberPresence> {

        val reduce = members.toMutableSet()

        val thisMember = reduce.firstOrNull {
            it.memberUserName == event.memberUserName
        }

        if (thisMember != null) {
            reduce.remove(thisMember)
        }

        reduce.add(
            reduce(thisMember, event)
        )

        return reduce

    }

    private fun reduce(thisReduce: MemberPresence?, event: PresenceEvent): MemberPresence {

        return when (thisReduce?.memberConnectionState) {

            RESPONDER -> {

                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) thisReduce.locationTrack else null

                thisReduce.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> RESPONDER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> RESPONDER
                            }
                        }
                        MemberType.UNKNOWN -> {
                            RESPONDER
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            MANAGER -> {

                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) thisReduce.locationTrack else null

                thisReduce.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> MANAGER
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.UNKNOWN -> {
                            MANAGER
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            BOTH -> {

                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) thisReduce.locationTrack else null

                thisReduce.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> MANAGER
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> BOTH
                                false -> RESPONDER
                            }
                        }
                        MemberType.UNKNOWN -> {
                            BOTH
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            DISCONNECTED -> {

                val isActive = event.connectionType == MemberConnectionType.ACTIVE
                val locationTrack = if (isActive) thisReduce.locationTrack else null

                thisReduce.copy(
                    memberConnectionState = when (event.memberType) {
                        MemberType.RESPONDER -> {
                            when (isActive) {
                                true -> RESPONDER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.MANAGER -> {
                            when (isActive) {
                                true -> MANAGER
                                false -> DISCONNECTED
                            }
                        }
                        MemberType.UNKNOWN -> {
                            DISCONNECTED
                        }
                    },
                    locationTrack = locationTrack
                )

            }

            else -> {

                MemberPresence(
                    event.memberUserName,
                    when (event.connectionType) {
                        MemberConnectionType.ACTIVE -> {
                            when (event.memberType) {
                                MemberType.RESPONDER -> {
                                    RESPONDER
                                }
                                MemberType.MANAGER -> {
                                    MANAGER
                                }
                                MemberType.UNKNOWN -> {
                                    DISCONNECTED
                                }
                            }
                        }
                        else -> {
                            DISCONNECTED
                        }
                    }
                )

            }

        }

    }

    private fun checkSelfServerCleanup(event: PresenceEvent) {
        /**
         * A DISCONNECTED presence while the socket is open triggers a reconnect,
         * so the Last Known Presence Table gets cleaned up.
         */
        if (webSocket != null) {
            when (event.connectionType) {
                MemberConnectionType.DISCONNECTED -> {
                    Log.d(
                        logTag, "Event: PRESENCE • ${event.memberUserName}" +
                                " • ${event.connectionType}" +
                                " • ${event.attributes.connection_id}" +
                                " \nReconnecting to clean up Last Known Presence Table..."
                    )
                    parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        webSocket?.close(ClosingStatus.NORMAL.code, null)
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val logTag = "MissionServer"
        private const val STALE_TIME_IN_MILLISECONDS = 300000L
    }
}
