package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.util.elapsedTimeStringDebug
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.WebSocketListener

class MissionServer(private val network: ResponderNetworkMediator,
		val sessionInfo: ResponderSessionInfoRepository,
)
       : WebSocketListener(),
       MissionServerMediator {
	    /**
	     * Stored messages are forwarded only after the missed-message fetch has been issued, with
	     * the sender's own messages excluded.
	     */
	    suspend fun syncMissedMessages(mission: Mission, progressFlow: MutableStateFlow<List<SyncItem>>) {
		    val lastLoginTime = sessionInfo.sessionInfo?.lastLoginTime(mission.id)
		    // With no session info or no recorded login for this mission, the sync window starts
		    // at the mission's creation date, so nothing since creation is skipped.
		    val syncStartTime = lastLoginTime ?: mission.createdDate
		    // The end of the window is taken once, so the fetch covers a fixed span ending now;
		    // later messages fall outside this call.
		    val syncEndTime = Instant.now()

		    Log.d(
				    "MissionServer",
				    "Fetched Missed Messages: " + (lastLoginTime ?: syncStartTime.elapsedTimeStringDebug(
						    syncEndTime
																																																												  ))
		         )

		    // Fetch any messages missed since last login, or since the mission was created
		    network.getMessages(mission.id,
				    syncStartTime,
				    syncEndTime,
				    includeSelf = false
		                       )

		    // Process and forward stored messages
		    forwardStoredMessages(mission.id, progressFlow)
	    }
    }
