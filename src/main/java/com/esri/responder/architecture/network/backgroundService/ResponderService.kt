/*
 * Runs as a foreground service that takes commands as Intents carrying a "PAYLOAD" bundle, routes
 * them by the Intent action to the service or mission-network handlers, and answers through a
 * ResultReceiver. START_SERVICE has to come first. It registers that receiver, so any sendResult
 * before it is dropped, and it starts the server, presence, event and message observers under
 * serviceJob. CONNECT cancels missionJob and relaunches the task and report observers for one
 * mission. Sends run in serviceJob coroutines and reply under the caller's result id. All
 * notifications share one cached builder for the foreground entry, plus grouped sub-notifications
 * whose ids come from a process-wide counter.
 */
package com.esri.responder.architecture.network.backgroundService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventData.UpdateType
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.selfMember
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

/**
 * The foreground service that runs the mission network (the "NonBackground" AggregateServer) while the
 * app is in the background. The UI talks to it through [ResponderServiceReceiver] (commands as Intents,
 * results back through the receiver), and [com.esri.responder.architecture.network.missionServer.impl.BackgroundAggregateServer]
 * is its mediator on the UI side.
 */
class ResponderService : Service() {

    /**
     * Sent under SERVICE_STATE in SERVICE_STATE_UPDATE results: RUNNING after START_SERVICE,
     * NOT_RUNNING after STOP_SERVICE.
     */
    enum class State { NOT_RUNNING, RUNNING }

    /**
     * Set only through SET_NOTIFICATION_STATE and echoed back; when notificationsEnabled is false,
     * addSubNotificationToGroup posts nothing, while conversationKeyHideFilters is only stored and
     * returned here.
     */
    data class NotificationState(
        val notificationsEnabled: Boolean = true,
        val conversationKeyHideFilters: Set<String> = setOf()
    )

    /** The ordinal is the result code sent back to the receiver. */
    enum class CommandType { SERVICE, MISSION_NETWORK }

    /**
     * Handled by onServiceCommand when the Intent action is SERVICE.
     */
    enum class ServiceCommand { START_SERVICE, STOP_SERVICE, SET_NOTIFICATION_STATE }

    /**
     * Each SEND_* command answers with its own pair of SUCCESS and FAILURE results from
     * AggregateServerResult; CONNECT and SET_SETTINGS send no result of their own.
     */
    enum class AggregateServerCommand { CONNECT, SET_SETTINGS, SEND_MESSAGE, SEND_TASK, SEND_REPORT, SEND_TASK_WITH_REPORT }

    /**
     * Only this enum's results travel with code SERVICE (ordinal 0); sendResult gives every other
     * enum the code MISSION_NETWORK (ordinal 1).
     */
    enum class ServiceResult { SERVICE_STATE_UPDATE, NOTIFICATION_STATE_UPDATE }

    enum class AggregateServerResult {
        SERVER_STATUS_UPDATE, MEMBER_PRESENCE_UPDATE, EVENT_UPDATE, MESSAGE_UPDATE, TASK_UPDATE, REPORT_UPDATE,
        SEND_MESSAGE_SUCCESS, SEND_MESSAGE_FAILURE, SEND_TASK_SUCCESS, SEND_TASK_FAILURE,
        SEND_REPORT_SUCCESS, SEND_REPORT_FAILURE, SEND_TASK_WITH_REPORT_SUCCESS, SEND_TASK_WITH_REPORT_FAILURE
    }

    /**
     * Entries of a payload bundle are keyed by these names, as START_SERVICE does when it reads
     * SERVICE_RECEIVER.name.
     */
    enum class PayloadType {
        SERVICE_STATE, SERVICE_RECEIVER, NOTIFICATION_STATE, MISSION, MISSION_NETWORK_SERVER_SETTINGS,
        MISSION_NETWORK_SERVER_STATUS, MISSION_NETWORK_MEMBER_PRESENCE, MISSION_EVENT, MISSION_MESSAGE,
        MISSION_TASK, MISSION_REPORT, RESULT_ID, ERROR
    }

    /**
     * Resolved from Koin on first use, not when the service is constructed; the "NonBackground"
     * qualifier selects which AggregateServerMediator binding is used.
     */
    val aggregateServer: AggregateServerMediator by lazy { KoinInjector.koin().get(named("NonBackground")) }
    val db: ResponderDatabaseMediator by lazy { KoinInjector.koin().get() }
    val fileTransfer: ResponderFileTransferMediator by lazy { KoinInjector.koin().get() }
    private val sessionInfo: ResponderSessionInfoRepository by lazy { KoinInjector.koin().get() }

    var notificationState = NotificationState()
        private set

    /**
     * Null until START_SERVICE, and replaced on every START_SERVICE; sendResult calls it with ?.
     * so results sent before that point are dropped.
     */
    private var receiver: ResultReceiver? = null
    /**
     * serviceJob spans the whole run of the service, while missionJob holds only the observers of
     * the currently connected mission.
     */
    private val serviceJob = ParentJob()
    private val missionJob = ParentJob()
    /**
     * The single cached builder behind every foreground notification; notificationBuilder fills it
     * on first use.
     */
    private var notification: NotificationCompat.Builder? = null

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An Intent that lacks either the payload bundle or an action is ignored, and
        // START_NOT_STICKY stops the system from recreating the service with a null Intent.
        val payload = intent?.getBundleExtra("PAYLOAD") ?: return START_NOT_STICKY
        // valueOf throws IllegalArgumentException for an action that is not a CommandType name.
        when (CommandType.valueOf(intent.action ?: return START_NOT_STICKY)) {
            // The payload's command must belong to the enum that matches the action; otherwise the
            // cast throws ClassCastException.
            CommandType.SERVICE -> onServiceCommand(payload.commandType as ServiceCommand, payload)
            CommandType.MISSION_NETWORK -> onAggregateServerCommand(payload.commandType as AggregateServerCommand, payload)
        }
        return START_NOT_STICKY
    }

    private fun onServiceCommand(command: ServiceCommand, payload: Bundle) {
        when (command) {
            ServiceCommand.START_SERVICE -> {
                receiver = payload.getParcelable(PayloadType.SERVICE_RECEIVER.name)
                // startForeground runs before the observers launch, so the notification they later
                // update is already showing.
                startForeground(NOTIFICATION_ID, notificationBuilder().build())
                serviceJob.scope(CoroutineDispatchers.NETWORK).apply {
                    launch { observeAggregateServer() }
                    launch { observeMissionMemberPresence() }
                    launch { observeMissionEvents() }
                    launch { observeMissionMessages() }
                }
                // The receiver was set a few lines earlier, so this RUNNING result reaches the
                // caller.
                sendResult(ServiceResult.SERVICE_STATE_UPDATE, PayloadType.SERVICE_STATE, State.RUNNING)
            }
            ServiceCommand.STOP_SERVICE -> {
                // Order matters: the server disconnects and both jobs are cancelled first.
                // NOT_RUNNING is sent while the receiver is still set, and only then are the
                // notification removed and the service stopped.
                aggregateServer.disconnect()
                missionJob.cancel()
                serviceJob.cancel()
                sendResult(ServiceResult.SERVICE_STATE_UPDATE, PayloadType.SERVICE_STATE, State.NOT_RUNNING)
                stopForeground(true)
                stopSelf()
            }
            ServiceCommand.SET_NOTIFICATION_STATE -> {
                // The new state replaces the old one wholesale and is echoed back, so the caller
                // sees what the service now holds.
                notificationState = payload.getPayloadValue(PayloadType.NOTIFICATION_STATE)
                sendResult(ServiceResult.NOTIFICATION_STATE_UPDATE, PayloadType.NOTIFICATION_STATE, notificationState)
            }
        }
    }

    private fun onAggregateServerCommand(command: AggregateServerCommand, payload: Bundle) {
        when (command) {
            AggregateServerCommand.CONNECT -> {
                val mission: Mission = payload.getPayloadValue(PayloadType.MISSION)
                // Cancelling first stops the previous mission's task and report observers before
                // the server connects to the new mission.
                missionJob.cancel()
                aggregateServer.connect(mission)
                // The self member is read once here and then used by both observers for the whole
                // connection.
                val self = selfMember(sessionInfo)
                missionJob.scope(CoroutineDispatchers.NETWORK).apply {
                    launch { observeMissionTasks(self, mission) }
                    launch { observeMissionReports(self, mission) }
                }
            }
            // The settings are assigned straight to the server, and no result is sent back.
            AggregateServerCommand.SET_SETTINGS ->
                aggregateServer.settings = payload.getPayloadValue<ServerSettings>(PayloadType.MISSION_NETWORK_SERVER_SETTINGS)
            AggregateServerCommand.SEND_MESSAGE -> send(payload, AggregateServerResult.SEND_MESSAGE_SUCCESS, AggregateServerResult.SEND_MESSAGE_FAILURE) {
                // The !! turns a null return from the server into a NullPointerException, which
                // send's runCatching reports as SEND_MESSAGE_FAILURE; the same holds for the other
                // sends.
                listOf(PayloadType.MISSION_MESSAGE to aggregateServer.sendMessage(payload.getPayloadValue<Message>(PayloadType.MISSION_MESSAGE))!!)
            }
            AggregateServerCommand.SEND_TASK -> send(payload, AggregateServerResult.SEND_TASK_SUCCESS, AggregateServerResult.SEND_TASK_FAILURE) {
                listOf(PayloadType.MISSION_TASK to aggregateServer.sendTask(payload.getPayloadValue<Task>(PayloadType.MISSION_TASK))!!)
            }
            AggregateServerCommand.SEND_REPORT -> send(payload, AggregateServerResult.SEND_REPORT_SUCCESS, AggregateServerResult.SEND_REPORT_FAILURE) {
                listOf(PayloadType.MISSION_REPORT to aggregateServer.sendReport(payload.getPayloadValue<Report>(PayloadType.MISSION_REPORT))!!)
            }
            AggregateServerCommand.SEND_TASK_WITH_REPORT -> send(payload, AggregateServerResult.SEND_TASK_WITH_REPORT_SUCCESS, AggregateServerResult.SEND_TASK_WITH_REPORT_FAILURE) {
                // A successful call yields a task/report pair, and both parts go back, one under
                // MISSION_TASK and one under MISSION_REPORT.
                val (task, report) = aggregateServer.sendTaskWithReport(
                    payload.getPayloadValue(PayloadType.MISSION_TASK),
                    payload.getPayloadValue(PayloadType.MISSION_REPORT)
                )!!
                listOf(PayloadType.MISSION_TASK to task, PayloadType.MISSION_REPORT to report)
            }
        }
    }

    /** Runs a send and reports its outcome under the command's result id. */
    private fun send(
        payload: Bundle,
        success: AggregateServerResult,
        failure: AggregateServerResult,
        block: suspend () -> List<Pair<PayloadType, Any>>
    ) {
        // The id is read before the launch, and every outcome carries it back, so the caller can
        // match a reply to its request.
        val resultId: Long = payload.getPayloadValue(PayloadType.RESULT_ID)
        // Sends run under serviceJob, so STOP_SERVICE cancels the ones still pending. The
        // CancellationException then raised inside block is caught by runCatching and reported
        // through the failure result.
        serviceJob.scope(CoroutineDispatchers.NETWORK).launch {
            runCatching { block() }
                .onSuccess { sendResult(success, *(it + (PayloadType.RESULT_ID to resultId)).toTypedArray()) }
                .onFailure { sendResult(failure, PayloadType.RESULT_ID to resultId, PayloadType.ERROR to it) }
        }
    }

    /**
     * A one-pair form of the vararg overload below.
     */
    fun sendResult(result: Enum<*>, payloadType: PayloadType, value: Any) = sendResult(result, payloadType to value)

    private fun sendResult(result: Enum<*>, vararg values: Pair<PayloadType, Any>) {
        val commandType = if (result is ServiceResult) CommandType.SERVICE else CommandType.MISSION_NETWORK
        // The values go into an inner bundle stored under "PAYLOAD", next to the result enum
        // stored under "RESULT".
        val payload = Bundle().apply { values.forEach { putPayloadValue(it.first, it.second) } }
        receiver?.send(commandType.ordinal, Bundle().apply {
            putSerializable("RESULT", result)
            putBundle("PAYLOAD", payload)
        })
    }

    //region Notifications

    private fun notificationBuilder(): NotificationCompat.Builder = notification ?: run {
        // Notification channels exist only on API 26 and later, and this runs only while no
        // builder is cached, so the channel is created at most once per instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.service_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Later setters change this same cached builder, so any change sticks for every later
        // build, such as the large icon set by updateNotificationText.
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.connection_state_disconnected))
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .also { notification = it }
    }

    /**
     * A null mission title falls back to the app name. The builder is rebuilt and reposted under
     * NOTIFICATION_ID, which replaces the foreground notification in place.
     */
    fun updateNotificationText(state: String, missionTitle: String?, icon: Bitmap) {
        notificationBuilder()
            .setContentTitle(missionTitle ?: getString(R.string.app_name))
            .setContentText(state)
            .setLargeIcon(icon)
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notificationBuilder().build())
    }

    /** Shows traffic on the foreground notification for a moment. */
    fun setNotificationIconAsTransceiving() {
        // The small icon of the shared builder is swapped and the notification reposted at once.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notificationBuilder().setSmallIcon(R.drawable.ic_send).build())
        serviceJob.scope(CoroutineDispatchers.UI).launch {
            // After 1000 ms the logo icon comes back. Because this runs under serviceJob, a stop
            // cancels the restore.
            delay(TRANSCEIVING_MILLIS)
            NotificationManagerCompat.from(this@ResponderService).notify(NOTIFICATION_ID, notificationBuilder().setSmallIcon(R.drawable.ic_logo).build())
        }
    }

    fun addSubNotificationToGroup(@DrawableRes icon: Int, title: String, body: String, largeIcon: Bitmap?) {
        // Checked first, so turning notifications off suppresses every grouped notification:
        // mission events, task assignments and reports.
        if (!notificationState.notificationsEnabled) return
        val sub = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(body)
            .setLargeIcon(largeIcon)
            .setGroup(GROUP_KEY)
            .setAutoCancel(true)
            .build()
        // The pre-increment means the first sub-notification gets id 2, never the foreground id 1,
        // and each later one gets a new id instead of replacing the previous one.
        NotificationManagerCompat.from(this).notify(++subNotificationId, sub)
    }

    //endregion

    //region Mission updates

    /** Tells the member what changed in the mission; leaving the mission is the coordinator's part. */
    fun processMissionEvent(event: MissionEvent) {
        // Events for a mission that is not in the database produce no notification.
        val mission = db.missionDao.getById(event.missionId) ?: return
        val data = event.eventChanges.data
        val body = when (data.updateType) {
            UpdateType.UPDATE_MISSION -> getString(R.string.service_event_mission_updated)
            // Example: with two added members and no removed ones, only the added line appears.
            // With both kinds, two lines are joined by a newline. With neither, the body is an
            // empty string and is dropped below.
            UpdateType.UPDATE_MEMBERS -> listOfNotNull(
                data.addedMembers?.takeIf { it.isNotEmpty() }?.joinToString(transform = ProcessMissionEventMemberName1)
                    ?.let { getString(R.string.service_event_members_added, it) },
                data.removedMembers?.takeIf { it.isNotEmpty() }?.joinToString(transform = ProcessMissionEventMemberName2)
                    ?.let { getString(R.string.service_event_members_removed, it) }
            ).joinToString("\n")
            UpdateType.ADD_TEAM -> data.addedTeams?.joinToString(transform = ProcessMissionEventEventTeamTitle)
                ?.let { getString(R.string.service_event_team_added, it) }
            // Removed ids with no stored team are skipped rather than named.
            UpdateType.REMOVE_TEAM -> data.removedIds?.mapNotNull { db.teamDao.getById(it) }
                ?.joinToString(transform = ProcessMissionEventTeamTitle)
                ?.let { getString(R.string.service_event_team_removed, it) }
            UpdateType.UPDATE_TEAM -> data.teamProperties?.let {
                getString(R.string.service_event_team_updated, ProcessMissionEventEventTeamTitle(it))
            }
            UpdateType.UPDATE_TEAM_MEMBERS -> data.teamProperties?.let { team ->
                getString(
                    R.string.service_event_team_members,
                    team.title,
                    (team.members ?: listOf()).joinToString(transform = ProcessMissionEventMemberName7)
                )
            }
            // An added material takes precedence; removed materials are reported only when
            // addedMaterial is null.
            UpdateType.UPDATE_MATERIALS -> data.addedMaterial?.let { getString(R.string.service_event_material_added, it.title) }
                ?: data.removedIds?.mapNotNull { db.materialDao.getById(it) }
                    ?.joinToString(transform = ProcessMissionEventMaterialTitle)
                    ?.let { getString(R.string.service_event_materials_removed, it) }
            UpdateType.UPDATE_MAP -> getString(R.string.service_event_map_updated)
            else -> null
        }
        // A null or empty body, from an event type not handled above or missing data, posts
        // nothing.
        if (!body.isNullOrEmpty()) addSubNotificationToGroup(R.drawable.ic_logo, mission.title, body, null)
    }

    /** Keeps the tasks assigned to this member in the database and tells the member of a new assignment. */
    fun processTaskEvent(self: Member, mission: Mission, task: Task) {
        val known = db.taskDao.getById(task.id)
        // A task is kept only while it is assigned to this member and not completed; otherwise a
        // stored copy is deleted.
        if (task.assigneeUserName == self.userName && task.status != Task.Status.COMPLETED) {
            // The stored unread flag carries over, and a task seen for the first time starts
            // unread.
            db.taskDao.insertOrReplace(task.copy(isUnread = known?.isUnread ?: true))
            // Only a task not stored before raises a notification, so updates to a known task stay
            // silent; a null title falls back to the description.
            if (known == null) addSubNotificationToGroup(R.drawable.ic_tasks, getString(R.string.service_task_assigned), task.title ?: task.description, null)
        } else if (known != null) {
            db.taskDao.deleteById(task.id)
        }
        // The UI gets every task update, including tasks of other members and tasks that were just
        // deleted.
        sendResult(AggregateServerResult.TASK_UPDATE, PayloadType.MISSION_TASK, task)
    }

    /** Forwards a received report and tells the member who filed it. */
    fun processReport(self: Member, creator: Member?, mission: Mission, reportForm: ReportForm, report: Report) {
        // Every report is forwarded, but only reports filed by someone else raise a notification,
        // which names the creator or, when the creator is null, the username.
        sendResult(AggregateServerResult.REPORT_UPDATE, PayloadType.MISSION_REPORT, report)
        if (report.creatorUsername != self.userName) {
            addSubNotificationToGroup(
                R.drawable.ic_reports,
                reportForm.title,
                getString(R.string.service_report_received, creator?.fullName ?: report.creatorUsername),
                null
            )
        }
    }

    //endregion

    override fun onDestroy() {
        // Only the coroutine jobs are cancelled here; the server is disconnected only by
        // STOP_SERVICE.
        missionJob.cancel()
        serviceJob.cancel()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        // Kept for the process, so a later instance of the service gives a new notification a new id.
        private var subNotificationId = NOTIFICATION_ID
        private const val CHANNEL_ID = "ResponderService"
        private const val GROUP_KEY = "com.esri.responder.MISSION_UPDATES"
        private const val TRANSCEIVING_MILLIS = 1000L
    }
}
