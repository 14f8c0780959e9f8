package com.esri.responder.architecture.network.missionServer

import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**********************************************************************************
 *
 * Mission Aggregate Server used for sharing Missions with remote devices.
 *
 **********************************************************************************/
interface AggregateServerMediator {

    //status of Aggregate Server
    sealed class ServerStatus {
        /**
         * Status while connected through a responder server for this mission, with a flag telling
         * whether it is active.
         */
        class ResponderServer(val mission: Mission, val isActive: Boolean) : ServerStatus()
        /**
         * Same shape as ResponderServer, for a server reached by local IP address.
         */
        class LocalIpServer(val mission: Mission, val isActive: Boolean) : ServerStatus()
        /**
         * Single shared instance standing for no server connection, carrying no mission.
         */
        object Disconnected : ServerStatus()
    }


    /******************************************************************
     * Settings to make available for configuring the server.
     ******************************************************************/
    var settings: ServerSettings


    /******************************************************************
     * Connect/Disconnect from an Aggregate Server for the passed mission.
     ******************************************************************/
    fun connect(mission: Mission)
    /**
     * Ends the connection made by connect; serverStatus then holds the current ServerStatus value
     * for collectors.
     */
    fun disconnect()


    /******************************************************************
     * Server Status
     ******************************************************************/
    val serverStatus: StateFlow<ServerStatus>


    /******************************************************************
     * Missions
     ******************************************************************/
    val missionMemberPresence: StateFlow<Set<MemberPresence>>

    // Mission Events (Mission updates, Messages, Tasks, Reports)
    val missionEvents: Flow<MissionEvent>

    // Mission Messages
    val missionMessages: Flow<Message>

    // Mission Reports
    val missionReports: Flow<Report>

    // Mission Tasks
    val missionTasks: Flow<Task>

    // Send/Create new Mission Message
    suspend fun sendMessage(message: Message): Message?

    // Send/Create new Mission Report
    suspend fun sendReport(report: Report): Report?

    // Send/Create new Mission Task
    suspend fun sendTask(task: Task): Task?

    // Send/Create new Task with Report
    suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report>?
}
