package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.database.entity.mission.Message
import java.time.Instant
import kotlinx.coroutines.flow.collect

internal suspend fun MapItemsView.startMessages() {
    db.messageDao.getAllByMissionIdObservable(missionId).collect { messages ->
        //filter out geomessages that are stale or go stale within the next minute
        val staleTime = Instant.now().plusSeconds(60)

        updateGeomessages(messages.filter { it.messageType == Message.MessageType.GEOMESSAGE && it.staleTime >= staleTime })
    }
}
