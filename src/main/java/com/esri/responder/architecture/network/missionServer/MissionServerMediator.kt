package com.esri.responder.architecture.network.missionServer

import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Mediator for one mission server connection. Unlike AggregateServerMediator, its send methods
 * return non-null results, and it also carries location tracks and sync progress.
 */
interface MissionServerMediator {
    /******************************************************************
     * Server Connection
     ******************************************************************/
    fun connect(mission: Mission)
    /**
     * After disconnecting, connectedMission may be read as null, since its type allows it.
     */
    fun disconnect()
    /**
     * The mission passed to connect, or null when there is no connection.
     */
    val connectedMission: Mission?


    /******************************************************************
     * Server Sync Status
     ******************************************************************/
    val serverConnectionState: StateFlow<ConnectionState>

    /**
     * StateFlow always holds a value, so readers get the latest sync state at once without waiting
     * for an emission.
     */
    val serverSyncProgress: StateFlow<SyncState>


    /******************************************************************
     * Server Mission Updates
     ******************************************************************/
    val missionMemberPresence: StateFlow<Set<MemberPresence>>

    // Mission Events (Mission updates, Messages, Tasks, Reports)
    val receivedEvents: Flow<MissionEvent>

    // MissionServer Messages
    val receivedMessages: Flow<Message>

    // MissionServer Reports
    val receivedReports: Flow<Report>

    // MissionServer Tasks
    val receivedTasks: Flow<Task>

    // MissionServer GPS Tracks (contains received Location Tracks)
    val receivedLocationTracks: Flow<LocationTrack>


    /******************************************************************
     * Send Server Updates
     ******************************************************************/
    // Send/Create new Mission Message
    suspend fun sendMessage(message: Message): Message

    // Send/Create new Mission Report
    suspend fun sendReport(report: Report): Report

    // Send/Create new Mission Task
    suspend fun sendTask(task: Task): Task

    // Send/Create new Task with Report
    suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report>

    // Send current Location Track
    fun sendLocationTrack(locationTrack: LocationTrack)
}
