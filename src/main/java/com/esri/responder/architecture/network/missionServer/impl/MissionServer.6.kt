package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.WebSocketListener

class MissionServer(
    private val db: ResponderDatabaseMediator,
    private val portalNetwork: PortalNetwork
) : WebSocketListener(), MissionServerMediator {

    companion object {
    }

    /**
     * Sends every message of the mission not yet stored on the server, one at a time.
     */
    private suspend fun forwardStoredMessages(missionId: String, progressFlow: MutableStateFlow<List<SyncItem>>?) {
        // messages which were not yet successfully sent to the Mission Server
        val unsentMessages = db.messageDao.getAllByMissionId(missionId).filter { !it.isStoredOnSever }

        // Each message is sent inside its own runCatching, so one failure is counted and the loop
        // carries on with the rest.
        unsentMessages.forEach { unsentMessage ->
            runCatching {
                // send message to Mission Server
                sendMessage(unsentMessage)
            }.onSuccess {
                // A null progressFlow means the caller tracks no progress; the message is still
                // sent, only the counter update is skipped.
                progressFlow ?: return@onSuccess
                // update sync progress
                val newProgress = when (it.messageType) {
                    // Only the matching SyncItem kind is rebuilt with one more success; every
                    // other item passes through unchanged, so chat and geomessage counters never
                    // mix.
                    Message.MessageType.CHAT -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.ChatSync) SyncItem.ChatSync(
                            progressItem.syncSuccessItems + 1,
                            progressItem.syncFailItems,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                    Message.MessageType.GEOMESSAGE -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.GeomessageSync) SyncItem.GeomessageSync(
                            progressItem.syncSuccessItems + 1,
                            progressItem.syncFailItems,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                }
                progressFlow.emit(newProgress)
            }.onFailure {
                progressFlow ?: return@onFailure
                // update sync progress
                val newProgress = when (unsentMessage.messageType) {
                    Message.MessageType.CHAT -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.ChatSync) SyncItem.ChatSync(
                            progressItem.syncSuccessItems,
                            progressItem.syncFailItems + 1,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                    Message.MessageType.GEOMESSAGE -> progressFlow.value.map { progressItem ->
                        if (progressItem is SyncItem.GeomessageSync) SyncItem.GeomessageSync(
                            progressItem.syncSuccessItems,
                            progressItem.syncFailItems + 1,
                            progressItem.syncItemsTotal
                        ) else progressItem
                    }
                }
                progressFlow.emit(newProgress)
            }
        }
    }

    private suspend fun forwardStoredLocationTracks(missionId: String) {
        val dao = db.locationTrackDao

        // LocationTracks which were not yet successfully sent to the Mission Server
        val unsentLocationTracks = dao.getAllByMissionId(missionId)
            .filter { !it.isStoredOnSever }

        // Returning early avoids a network call when every track is already stored on the server.
        if (unsentLocationTracks.isEmpty()) {
            return
        }

        //create item on server and retrieve server side ID
        val remoteIdToLocationTrack =
            portalNetwork.createLocationTracks(missionId, unsentLocationTracks)

        // The map's keys are passed to deleteByIds before the values are re-inserted, so each key
        // is taken to be the local ID of the track it maps to; an empty map means nothing was
        // created remotely and the local rows stay unsent for a later pass.
        if (remoteIdToLocationTrack.isNotEmpty()) {
            //delete from local database first
            dao.deleteByIds(remoteIdToLocationTrack.keys)

            //save all remote items with their new IDs to local database
            dao.insertOrReplace(remoteIdToLocationTrack.values.map { remoteLocationTrack ->
                remoteLocationTrack.copy(isStoredOnSever = true)
            })
        }
    }
}
