/*
 * Routes mission traffic to one of two mission server backends, chosen by the current status, and
 * keeps outgoing data in the local database while disconnected. connect builds a location track
 * tool and restarts the monitoring coroutines under the shared parentJob. It then either
 * reconnects the active backend for a different mission or launches a first connection attempt.
 * statusStream is the shared state: every send method and refreshLocationTrackTool branch on its
 * value. A settings change runs updateLocationToolWithNewSettings, which decides when tracking may
 * run; refreshLocationTrackTool then starts or stops tracking and republishes the status with the
 * new active flag.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.system.entity.ScreenStatus
import com.esri.responder.common.util.selfMember

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Both backends share the MissionServerMediator interface, so each send method only picks which
 * instance to call from statusStream, or falls back to db.
 */
class AggregateServer(
	val db: ResponderDatabaseMediator,
	val missionServer: MissionServerMediator,
	val ipServer: MissionServerMediator,
) : AggregateServerMediator {
	
	// active connection info
	private val parentJob = ParentJob()
	/**
	 * The public streams are read-only views of the internal mutable flows declared below, so only
	 * this class emits into them.
	 */
	override val serverStatus get() = statusStream as StateFlow<ServerStatus>
	override val missionMemberPresence get() = presenceStream as StateFlow<Set<MemberPresence>>
	override val missionEvents get() = eventStream as SharedFlow<MissionEvent>
	override val missionMessages get() = messageStream as Flow<Message>
	override val missionTasks get() = taskStream as Flow<Task>
	override val missionReports get() = reportStream as Flow<Report>
	/**
	 * Status starts as Disconnected, so sends made before any connection goes through are written
	 * to the database instead.
	 */
	internal val statusStream = MutableStateFlow<ServerStatus>(
		ServerStatus.Disconnected
	)
	internal val presenceStream = MutableStateFlow<Set<MemberPresence>>(emptySet())
	/**
	 * These shared flows are built with no replay, so a collector that subscribes late never sees
	 * events emitted before it started collecting.
	 */
	internal val eventStream = MutableSharedFlow<MissionEvent>()
	internal val messageStream = MutableSharedFlow<Message>()
	internal val taskStream = MutableSharedFlow<Task>()
	internal val reportStream = MutableSharedFlow<Report>()
	
	// settings
	override var settings: ServerSettings
		get() = serverSettings
		set(value) {
			// The new value is stored before the update runs because
			// updateLocationToolWithNewSettings reads serverSettings rather than the setter
			// argument.
			serverSettings = value
			updateLocationToolWithNewSettings()
		}
	internal var serverSettings = ServerSettings()
	
	// location tracking
	internal var locationTrackTool: LocationTrackTool? = null
	/**
	 * Computed by updateLocationToolWithNewSettings from the tracking option and state;
	 * refreshLocationTrackTool reads it to start or stop tracking.
	 */
	internal var isLocationTrackToolEnabled = false
	private var locationTrackJob: Job? = null
	
	// system state
	internal var screenStatus: ScreenStatus = ScreenStatus.SCREEN_ON
	private var screenStateJob: Job? = null
	internal var isAppInUse = true
	private var appUseJob: Job? = null
	
	override fun connect(mission: Mission) {
		// init location tracking tool
		val sessionInfo: ResponderSessionInfoRepository = KoinInjector.koin().get()
		val selfMember: Member = sessionInfo.selfMember()
		locationTrackTool = LocationTrackTool(mission, selfMember)
		
		// monitor connections
		monitorConnections(mission)
		
		// start connecting
		when(val status = statusStream.value) {
			is ServerStatus.ResponderServer -> {
				// A backend is reconnected only for a different mission; calling connect again
				// with the mission already connected leaves that connection untouched.
				if(status.mission != mission) {
					missionServer.disconnect()
					missionServer.connect(mission)
				}
			}
			is ServerStatus.LocalIpServer -> {
				if(status.mission != mission) {
					ipServer.disconnect()
					ipServer.connect(mission)
				}
			}
			is ServerStatus.Disconnected -> parentJob.scope(CoroutineDispatchers.NETWORK).launch { connectForMission(mission) }
		}
	}
	
	override fun disconnect() {
		// Coroutines are cancelled before the status is reset, so no monitor keeps running
		// alongside the Disconnected state emitted next.
		parentJob.cancel()
		statusStream.emitWithContext(ServerStatus.Disconnected, CoroutineDispatchers.NETWORK)
		// Only a backend that reports a connected mission is told to disconnect.
		if(missionServer.connectedMission != null) {
			missionServer.disconnect()
		}
		if(ipServer.connectedMission != null) {
			ipServer.disconnect()
		}
		locationTrackTool?.stopObserving()
		locationTrackTool = null
	}
	
	// send data
	internal fun sendLocationTrack(locationTrack: LocationTrack) {
		// While disconnected, tracks are kept in the database with isStoredOnSever false and not sent.
		when(statusStream.value) {
			is ServerStatus.ResponderServer -> missionServer.sendLocationTrack(locationTrack)
			is ServerStatus.LocalIpServer -> ipServer.sendLocationTrack(locationTrack)
			is ServerStatus.Disconnected -> db.locationTrackDao.insertOrReplace(locationTrack.copy(isStoredOnSever = false))
		}
	}
	/**
	 * While disconnected the message is stored locally with isStoredOnSever false, and that
	 * stored copy is returned to the caller instead of a server response.
	 */
	override suspend fun sendMessage(message: Message): Message {
		return when(statusStream.value) {
			is ServerStatus.ResponderServer -> missionServer.sendMessage(message)
			is ServerStatus.LocalIpServer -> ipServer.sendMessage(message)
			is ServerStatus.Disconnected -> message.copy(isStoredOnSever = false).apply { db.messageDao.insertOrReplace(this) }
		}
	}
	/**
	 * When connected, the returned task is whatever the backend answers; when disconnected, it is
	 * the stored copy flagged isStoredOnSever false.
	 */
	override suspend fun sendTask(task: Task): Task {
		return when(statusStream.value) {
			is ServerStatus.ResponderServer -> missionServer.sendTask(task)
			is ServerStatus.LocalIpServer -> ipServer.sendTask(task)
			is ServerStatus.Disconnected -> task.copy(isStoredOnSever = false).apply { db.taskDao.insertOrReplace(this) }
		}
	}
	/**
	 * Follows the same routing as sendTask: the backend result when connected, otherwise the
	 * locally stored copy.
	 */
	override suspend fun sendReport(report: Report): Report {
		return when(statusStream.value) {
			is ServerStatus.ResponderServer -> missionServer.sendReport(report)
			is ServerStatus.LocalIpServer -> ipServer.sendReport(report)
			is ServerStatus.Disconnected -> report.copy(isStoredOnSever = false).apply { db.reportDao.insertOrReplace(this) }
		}
	}
	/**
	 * While disconnected, task and report are both stored with isStoredOnSever false.
	 */
	override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> {
		return when(statusStream.value) {
			is ServerStatus.ResponderServer -> missionServer.sendTaskWithReport(task, report)
			is ServerStatus.LocalIpServer -> ipServer.sendTaskWithReport(task, report)
			is ServerStatus.Disconnected -> {
				val savedTask = task.copy(isStoredOnSever = false)
				val savedReport = report.copy(isStoredOnSever = false)
				db.taskDao.insertOrReplace(savedTask)
				db.reportDao.insertOrReplace(savedReport)
				// Returning the stored copies keeps the result shape identical to the backend
				// call, so callers do not need to branch on the connection state.
				savedTask to savedReport
			}
		}
	}
	
	private fun monitorConnections(mission: Mission) {
		// parentJob is cancelled before the new monitors start, so monitors from an earlier
		// connect are not left collecting next to the new set.
		parentJob.cancel()
		parentJob.scope(CoroutineDispatchers.COMPUTATION).apply {
			launch { monitorConnectionStates(mission) }
			launch { monitorMissionPresence() }
			launch { monitorIpPresence() }
			launch { monitorMissionEvents() }
			launch { monitorEvents() }
			launch { monitorMissionMessages() }
			launch { monitorIpMessages() }
			launch { monitorMissionTasks() }
			launch { monitorReports() }
		}
	}
	
	/**
	 * Tracking counts as active only while the tracking job runs; a cancelled job, as after
	 * monitorConnections or disconnect, counts as inactive.
	 */
	internal fun isLocationTracksActive(): Boolean {
		return locationTrackJob?.isActive == true
	}
	
	private fun updateLocationToolWithNewSettings() {
		// Each option first stops the watcher it does not use, then decides whether tracking may
		// run.
		when(serverSettings.locationTrackOption) {
			ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS -> {
				stopWatchingScreenState()
				stopWatchingAppUseState()
				// With this option only locationTrackState matters: ACTIVE enables tracking, any
				// other state disables it.
				isLocationTrackToolEnabled = serverSettings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE
				refreshLocationTrackTool()
			}
			ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_PHONE_OPEN -> {
				stopWatchingAppUseState()
				// The first time this option is applied, the screen collector is launched and
				// observation starts; the enabled flag is not recomputed and no refresh is made on
				// this path.
				if(screenStateJob?.isActive != true) {
					screenStateJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch { collectScreenStatus() }
					SystemUtils.screenStatusTool.startObserving()
				}
				else {
					// Example: state ACTIVE with screen SCREEN_ON gives true; the same state with
					// the screen off gives false, so tracking stops.
					isLocationTrackToolEnabled = serverSettings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE && screenStatus == ScreenStatus.SCREEN_ON
					refreshLocationTrackTool()
				}
			}
			ServerSettings.LocationTrackOption.BROADCAST_WHEN_USING_APP -> {
				stopWatchingScreenState()
				if(appUseJob?.isActive != true) {
					appUseJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch { observeAppUseState() }
					// The app-use option also starts screenStatusTool, and stopWatchingAppUseState
					// stops it again when this option is left.
					SystemUtils.screenStatusTool.startObserving()
				}
				else {
					// Example: state ACTIVE and isAppInUse true enables tracking; when the app is
					// not in use the result is false.
					isLocationTrackToolEnabled = serverSettings.locationTrackState == ServerSettings.LocationTrackState.ACTIVE && isAppInUse
					refreshLocationTrackTool()
				}
			}
			ServerSettings.LocationTrackOption.BROADCAST_DISABLED -> {
				stopWatchingScreenState()
				stopWatchingAppUseState()
				isLocationTrackToolEnabled = false
				refreshLocationTrackTool()
			}
			else -> {}
		}
	}
	
	private fun stopWatchingScreenState() {
		// stopObserving is called only when a watcher job exists, so it pairs with the
		// startObserving made when that job was launched.
		if(screenStateJob != null) SystemUtils.screenStatusTool.stopObserving()
		screenStateJob?.cancel()
		screenStateJob = null
	}
	
	private fun stopWatchingAppUseState() {
		if(appUseJob != null) SystemUtils.screenStatusTool.stopObserving()
		appUseJob?.cancel()
		appUseJob = null
	}
	
	internal fun refreshLocationTrackTool() {
		// The tool receives the server type matching the current status, so a refresh after a
		// status change passes the new type.
		val serverType = when(statusStream.value) {
			is ServerStatus.ResponderServer -> ServerSettings.ServerType.MISSION_SERVER
			is ServerStatus.LocalIpServer -> ServerSettings.ServerType.LOCAL_IP_SERVER
			is ServerStatus.Disconnected -> ServerSettings.ServerType.DISCONNECTED
		}
		if(isLocationTrackToolEnabled) {
			// startObserving is called on every refresh while tracking is enabled, even when the
			// collecting job is already running.
			locationTrackTool?.startObserving(serverType, serverSettings)
			// At most one tracking job runs at a time; the job is launched only when none is running.
			if(locationTrackJob?.isActive != true) { locationTrackJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch { collectLocationTracks() } }
		}
		else {
			locationTrackTool?.stopObserving()
			// Clearing the job reference makes isLocationTracksActive report false and lets the
			// next enabled refresh launch a new job.
			locationTrackJob?.cancel()
			locationTrackJob = null
		}
		
		when(val status = statusStream.value) {
			is ServerStatus.ResponderServer -> {
				// The status is re-emitted only when its active flag differs; for example,
				// ResponderServer(m, false) with tracking enabled becomes ResponderServer(m,
				// true), while Disconnected is never changed here.
				if(status.isActive != isLocationTrackToolEnabled) statusStream.emitWithContext(
					ServerStatus.ResponderServer(status.mission, isLocationTrackToolEnabled),
					CoroutineDispatchers.NETWORK
				)
			}
			is ServerStatus.LocalIpServer -> {
				if(status.isActive != isLocationTrackToolEnabled) statusStream.emitWithContext(
					ServerStatus.LocalIpServer(status.mission, isLocationTrackToolEnabled),
					CoroutineDispatchers.NETWORK
				)
			}
			else -> {}
		}
	}
}
