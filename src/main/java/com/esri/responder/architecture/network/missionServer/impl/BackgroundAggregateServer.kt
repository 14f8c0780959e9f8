/*
 * Relays mission-network work to a background service: each operation becomes a Bundle with a
 * COMMAND value and typed payloads, sent through ResponderServiceReceiver.sendAction, and replies
 * come back on aggregateServerResultObservable. connect starts the service if needed and, once it
 * is RUNNING, starts observeResults, pushes settings and notification state, then sends CONNECT;
 * disconnect undoes this. Each send method suspends its caller, parks the continuation in a
 * per-kind map under a fresh result id, and is resumed by observeResults when a matching success
 * or failure arrives. Service updates are re-emitted on the public flows.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.backgroundService.ResponderService
import com.esri.responder.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.architecture.network.backgroundService.payload
import com.esri.responder.architecture.network.backgroundService.getPayloadValue
import com.esri.responder.architecture.network.backgroundService.resultType
import com.esri.responder.architecture.network.backgroundService.putPayloadValue
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// TODO: EXTRACT ALL STRINGS TO SHARED

/**
 * An [AggregateServerMediator] implementation using a background service.
 *
 * @see AggregateServerMediator
 */
class BackgroundAggregateServer (
	private val responderServiceReceiver: ResponderServiceReceiver
) : AggregateServerMediator {

	/**
	 * Holds the coroutines started by connect and observeResults, so a single cancel in connect or
	 * disconnect stops the result collector and any pending connect.
	 */
	private val parentJob = ParentJob()

	/**
	 * A StateFlow keeps only the latest status and skips a value equal to the current one; it
	 * starts Disconnected until the service reports otherwise.
	 */
	override val serverStatus = MutableStateFlow<ServerStatus>(ServerStatus.Disconnected)
	/**
	 * Empty until the first MEMBER_PRESENCE_UPDATE; each update replaces the whole set rather than
	 * merging into it.
	 */
	override val missionMemberPresence = MutableStateFlow(setOf<MemberPresence>())
	/**
	 * Default MutableSharedFlow has no replay or buffer: an update emitted with no collector is
	 * dropped, and with collectors emit waits until each has taken it, so a slow collector delays
	 * observeResults' loop, send results included.
	 */
	override val missionEvents = MutableSharedFlow<MissionEvent>()
	override val missionMessages = MutableSharedFlow<Message>()
	override val missionTasks = MutableSharedFlow<Task>()
	override val missionReports = MutableSharedFlow<Report>()

	// result id to pending continuation mapping
	private val sendMessageContinuationMap = mutableMapOf<Long, Continuation<Message>>()
	/**
	 * Keyed by the result id sent with the command, so each reply resumes only the caller that
	 * issued it.
	 */
	private val sendTaskContinuationMap = mutableMapOf<Long, Continuation<Task>>()
	private val sendReportContinuationMap = mutableMapOf<Long, Continuation<Report>>()
	private val sendTaskReportContinuationMap = mutableMapOf<Long, Continuation<Pair<Task, Report>>>()

	private val resultIdLock = Any()
	/**
	 * Guarded by resultIdLock, because the send methods can run on different threads at once.
	 */
	private var lastResultId = 0L

	// The current millisecond, moved past the last id given out so that no two ids are equal.
	private fun nextResultId(): Long = synchronized(resultIdLock) {
		// Example: with lastResultId 1000 and the clock at 1000 the id is 1001; a second call in
		// the same millisecond gives 1002; once the clock reads 2000 the id jumps to 2000.
		maxOf(lastResultId + 1, Instant.now().toEpochMilli()).also { lastResultId = it }
	}

	/*
	 * Settings
	 */
	private var serverSettings: ServerSettings = readServerSettings(ServerSettings())

	/**
	 * The preferences' two location settings as they are now, over [current]. They are read here
	 * and again at each connect, so a change made while no mission is connected is sent too.
	 */
	private fun readServerSettings(current: ServerSettings): ServerSettings =
		PreferenceManager.getDefaultSharedPreferences(context).run {
			// A missing or non-"dynamic" value gives STATIC reporting.
			getString(context.getString(R.string.setting_location_settings_key), null)
				.let { responderReportingRate ->
					val reportingRate = when(responderReportingRate) {
						"dynamic" -> ServerSettings.LocationReportingType.DYNAMIC
						else -> ServerSettings.LocationReportingType.STATIC
					}
					// A missing track option falls back to the BROADCAST_BACKGROUND_ALWAYS code
					// before fromCode maps it.
					getString(getString(R.string.settings_background_messages_key), null)
						.let { backgroundLocationTrackOption ->
							current.copy(
								locationTrackOption = ServerSettings.LocationTrackOption.fromCode(backgroundLocationTrackOption
									?: ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code
								),
								locationReportingType = reportingRate
							)
						}
				}
		}
	// server specific implementation of settings setter
	override var settings: ServerSettings
		get() = serverSettings
		set(value) {
			// Stored before sending, so serverSettings already holds the new value for any later
			// reduce call; every assignment sends SET_SETTINGS, even an unchanged one.
			serverSettings = value
			Bundle().apply {
				putSerializable("COMMAND", ResponderService.AggregateServerCommand.SET_SETTINGS)
				// The whole settings object goes as one payload, so the service receives a full
				// replacement rather than a single changed field.
				putPayloadValue(ResponderService.PayloadType.MISSION_NETWORK_SERVER_SETTINGS, value)
			}
				.also { responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, it) }
		}

	/**
	 * A [OnSharedPreferenceChangeListener] to send updated settings if the application settings change at runtime.
	 */
	private val prefChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
		// Each branch derives a new value from the stored serverSettings and assigns it to
		// settings, so the setter's SET_SETTINGS push runs; keys not listed are ignored.
		override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
			sharedPreferences?.let { sharedPrefs ->
				when (key) {
					// A missing value reads as "static", and anything other than "dynamic" also
					// gives STATIC.
					getString(R.string.settings_location_key) ->
						sharedPrefs.getString(key, "static")
							.let { responderReportingRate ->
								when (responderReportingRate) {
									"dynamic" -> ServerSettings.LocationReportingType.DYNAMIC
									else -> ServerSettings.LocationReportingType.STATIC
								}
							}
							.also { settings = serverSettings.reduceLocationReportingType(it) }
					getString(R.string.settings_background_messages_key) ->
						(sharedPrefs.getString(key, ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code)
							?: ServerSettings.LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code)
							.let { ServerSettings.LocationTrackOption.fromCode(it) }
							.also { settings = serverSettings.reduceLocationTrackOption(it) }
					// The first field of notificationState is replaced with the preference, which
					// defaults to true when unset.
					getString(R.string.setting_notifications_key) ->
						responderServiceReceiver.notificationState
							.copy(sharedPrefs.getBoolean(key, true))
							.also { responderServiceReceiver.notificationState = it }
					else -> {}
				}
			}
		}
	}

	/**
	 * Cancelling first stops a previous connect still waiting and the previous result collector,
	 * so two collectors never resume the same continuations.
	 */
	override fun connect(mission: Mission) {
		parentJob.cancel()
		parentJob.scope(CoroutineDispatchers.NETWORK).launch {
			// collectLatest drops the handler for an older state when a newer one arrives, so only
			// the latest service state is acted on.
			responderServiceReceiver.stateObservable.collectLatest {
				when(it) {
					ResponderService.State.NOT_RUNNING -> {
						// Starting the service makes the state flow report RUNNING later, and that
						// state takes the branch below in this same collector.
						responderServiceReceiver.startService()
					}
					ResponderService.State.RUNNING -> {
						// Started only once the service runs, and it also registers the preference
						// listener, so changes made before this point reach the service only
						// through the re-read just below.
						observeResults()
						// The assignment runs the setter, which pushes the settings, with the
						// preferences as they are now, to the service that may have just started.
						settings = readServerSettings(serverSettings)
						// The notifications preference as it is now, as the preference listener
						// sends it, since a change made while no service ran was dropped.
						responderServiceReceiver.notificationState = responderServiceReceiver.notificationState
							.copy(PreferenceManager.getDefaultSharedPreferences(context)
								.getBoolean(context.getString(R.string.setting_notifications_key), true))
						// Sent last, after settings and notification state, as the command that
						// joins the given mission.
						Bundle().apply {
							putSerializable("COMMAND", ResponderService.AggregateServerCommand.CONNECT)
							putPayloadValue(ResponderService.PayloadType.MISSION, mission)
						}
							.also { responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, it) }
						// Ends this launched coroutine, so later RUNNING or NOT_RUNNING states
						// neither repeat CONNECT nor restart the service; the collector from
						// observeResults is a separate coroutine and keeps running.
						cancel()
					}
					else -> Unit
				}
			}
		}
	}

	/**
	 * Cancels first so no more results are turned into flow updates or resumed continuations while
	 * the service shuts down.
	 */
	override fun disconnect() {
		parentJob.cancel()

		// Pushed while the service is still up, before stopService below, so it can act on the
		// inactive tracking state.
		settings = serverSettings.reduceLocationTrackState(
			ServerSettings.LocationTrackState.INACTIVE)

		responderServiceReceiver.stopService()

		// Reported here rather than waiting for the service, whose status results stop once the
		// collector is cancelled.
		serverStatus.emitWithContext(ServerStatus.Disconnected, CoroutineDispatchers.NETWORK)

		// Paired with the registration in observeResults; afterwards preference changes are no
		// longer forwarded until the next connect.
		PreferenceManager.getDefaultSharedPreferences(context)
			.unregisterOnSharedPreferenceChangeListener(prefChangeListener)
	}

	/**
	 * suspendCoroutine cannot be cancelled, so the caller stays suspended until observeResults
	 * receives a SEND_MESSAGE result carrying this id.
	 */
	override suspend fun sendMessage(message:Message):Message {
		return suspendCoroutine { suspendContinuation->
			// the TOV is used as an identifier here, moved past the last id given out so that
			//  it is a unique key even when two messages are sent in the same millisecond.
			val resultId = nextResultId()
			Bundle().apply {
				putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_MESSAGE)
				putPayloadValue(ResponderService.PayloadType.MISSION_MESSAGE, message)
				putPayloadValue(ResponderService.PayloadType.RESULT_ID, resultId)
			}
				.also { bundle ->
					sendMessageContinuationMap[resultId] =
						suspendContinuation
					// The continuation is stored before the command goes out, so even a very fast
					// reply finds its entry.
					responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, bundle)
				}
		}
	}

	/**
	 * Resumed with the Task returned in SEND_TASK_SUCCESS, or with the error from
	 * SEND_TASK_FAILURE.
	 */
	override suspend fun sendTask(task:Task) :Task {
		return suspendCoroutine { suspendContinuation->
			// the TOV is used as an identifier here, moved past the last id given out, so it is
			//  a unique key even when two tasks are sent in the same millisecond.
			val resultId = nextResultId()
			Bundle().apply {
				putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_TASK)
				putPayloadValue(ResponderService.PayloadType.MISSION_TASK, task)
				putPayloadValue(ResponderService.PayloadType.RESULT_ID, resultId)
			}
				.also { bundle ->
					sendTaskContinuationMap[resultId] =
						suspendContinuation
					// As in sendMessage, the map entry exists before the service can answer.
					responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, bundle)
				}
		}
	}

	/**
	 * Resumed with the Report the service returns, which may differ from the one sent.
	 */
	override suspend fun sendReport(report:Report) :Report {
		return suspendCoroutine { suspendContinuation->
			// the TOV is used as an identifier here, moved past the last id given out, so it is
			//  a unique key even when two reports are sent in the same millisecond.
			val resultId = nextResultId()
			Bundle().apply {
				putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_REPORT)
				putPayloadValue(ResponderService.PayloadType.MISSION_REPORT, report)
				putPayloadValue(ResponderService.PayloadType.RESULT_ID, resultId)
			}
				.also { bundle ->
					sendReportContinuationMap[resultId] =
						suspendContinuation
					responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, bundle)
				}
		}
	}

	/**
	 * Task and report travel in one command and come back together as a single Pair under one
	 * result id.
	 */
	override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> {
		return suspendCoroutine { suspendContinuation ->
			// the TOV is used as an identifier here, moved past the last id given out, so it is
			//  a unique key even when two tasks are sent in the same millisecond.
			val resultId = nextResultId()
			Bundle().apply {
				putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_TASK_WITH_REPORT)
				putPayloadValue(ResponderService.PayloadType.MISSION_TASK, task)
				putPayloadValue(ResponderService.PayloadType.MISSION_REPORT, report)
				putPayloadValue(ResponderService.PayloadType.RESULT_ID, resultId)
			}
				.also { bundle ->
					sendTaskReportContinuationMap[resultId] =
						suspendContinuation
					responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, bundle)
				}
		}
	}

	/**
	 * Runs on the NETWORK dispatcher in parentJob's scope, so disconnect or the next connect
	 * cancels it.
	 */
	private fun observeResults() {
		parentJob.scope(CoroutineDispatchers.NETWORK).launch {
			responderServiceReceiver.aggregateServerResultObservable
				.collect {
					// The payload bundle holds the typed values; resultType picks the branch below
					// and is expected to be an AggregateServerResult.
					val bundle = it.payload
					when(it.resultType as ResponderService.AggregateServerResult) {
						// The status value inside the payload is whatever the service sent; this
						// class does not derive it.
						ResponderService.AggregateServerResult.SERVER_STATUS_UPDATE ->
							serverStatus.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS)
							)
						ResponderService.AggregateServerResult.MEMBER_PRESENCE_UPDATE ->
							missionMemberPresence.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE)
							)
						ResponderService.AggregateServerResult.EVENT_UPDATE ->
							missionEvents.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_EVENT)
							)
						ResponderService.AggregateServerResult.MESSAGE_UPDATE ->
							missionMessages.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_MESSAGE)
							)
						ResponderService.AggregateServerResult.TASK_UPDATE ->
							missionTasks.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_TASK)
							)
						ResponderService.AggregateServerResult.REPORT_UPDATE ->
							missionReports.emit(
								bundle.getPayloadValue(ResponderService.PayloadType.MISSION_REPORT)
							)
						// The id is read as Number and widened with toLong, so it matches the Long
						// map key whatever boxed numeric type the payload holds.
						ResponderService.AggregateServerResult.SEND_MESSAGE_SUCCESS ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Message>(
									ResponderService.PayloadType.MISSION_MESSAGE)
									.also { message ->
										sendMessageContinuationMap[key]!!.resume(message)
									}
							}
						// Resuming here runs the suspended sendTask caller with the Task from the
						// reply.
						ResponderService.AggregateServerResult.SEND_TASK_SUCCESS ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Task>(
									ResponderService.PayloadType.MISSION_TASK)
									.also { task ->
										sendTaskContinuationMap[key]!!.resume(task)
									}
							}
						ResponderService.AggregateServerResult.SEND_REPORT_SUCCESS ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Report>(
									ResponderService.PayloadType.MISSION_REPORT)
									.also { report ->
										sendReportContinuationMap[key]!!.resume(report)
									}
							}
						// Both values are read before resuming, so the caller gets the pair in the
						// same order as sendTaskWithReport's arguments.
						ResponderService.AggregateServerResult.SEND_TASK_WITH_REPORT_SUCCESS ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								val task = bundle.getPayloadValue<Task>(ResponderService.PayloadType.MISSION_TASK)
								val report = bundle.getPayloadValue<Report>(ResponderService.PayloadType.MISSION_REPORT)
								sendTaskReportContinuationMap[key]!!.resume(task to report)
							}
						// The Throwable from the ERROR payload is rethrown in the sendMessage
						// caller.
						ResponderService.AggregateServerResult.SEND_MESSAGE_FAILURE ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Throwable>(
									ResponderService.PayloadType.ERROR)
									.also { error ->
										sendMessageContinuationMap[key]!!.resumeWithException(error)
									}
							}
						// Ends the sendTask call that issued this id with the service's error.
						ResponderService.AggregateServerResult.SEND_TASK_FAILURE ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Throwable>(
									ResponderService.PayloadType.ERROR)
									.also { error ->
										sendTaskContinuationMap[key]!!.resumeWithException(error)
									}
							}
						// Ends the sendReport call that issued this id with the service's error.
						ResponderService.AggregateServerResult.SEND_REPORT_FAILURE ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Throwable>(
									ResponderService.PayloadType.ERROR)
									.also { error ->
										sendReportContinuationMap[key]!!.resumeWithException(error)
									}
							}
						// Ends the sendTaskWithReport call that issued this id with the service's
						// error.
						ResponderService.AggregateServerResult.SEND_TASK_WITH_REPORT_FAILURE ->
							bundle.getPayloadValue<Number>(
								ResponderService.PayloadType.RESULT_ID).toLong().let { key ->
								bundle.getPayloadValue<Throwable>(
									ResponderService.PayloadType.ERROR)
									.also { error ->
										sendTaskReportContinuationMap[key]!!.resumeWithException(error)
									}
							}
						else -> {
						}
					}
				}
		}

		// register the settings change listener once the service is running
		PreferenceManager.getDefaultSharedPreferences(context)
			.registerOnSharedPreferenceChangeListener(prefChangeListener)
	}
}
