/*
 * A singleton coordinator sends each navigation request first to the top of a stack of
 * sub-coordinators and falls back to its own navigator when that one declines. init must run
 * before start or any navigation call, because it fills the lateinit collaborators from Koin.
 * start shows the splash screen and launches two collectors on a shared parent job. Mission events
 * can call bootFromMission to clear session state and unsynced local work and return to the
 * mission list. Sync progress shows or clears a synchronizing dialog through a presenter that
 * queues dialogs while the activity is paused.
 */
package com.esri.responder.architecture.coordinator.impl

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.Coordinator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.SyncState
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventChanges.Operation.REMOVE_USERS
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventData.UpdateType.DELETE_MISSION
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventData.UpdateType.UPDATE_MEMBERS
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.EventData.UpdateType.UPDATE_MISSION
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.MissionProperties.Status.COMPLETE
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent.MissionProperties.Status.DRAFT
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.currentMission
import com.esri.responder.common.util.logError
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.showConfirmationDialog
import com.esri.responder.common.util.toast
import com.esri.responder.screen.syncstatus.synchronizing.SynchronizingView

import java.net.UnknownHostException
import java.util.Stack

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.koin.core.qualifier.named

object MainCoordinator : Coordinator {

    /**
     * These collaborators are set only in init, so reading any of them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var aggregateServerMediator: AggregateServerMediator
    private lateinit var coordinatorNavigator: CoordinatorNavigator
    private lateinit var missionServerMediator: MissionServerMediator
    private lateinit var database: ResponderDatabaseMediator
    private lateinit var sessionRepo: ResponderSessionInfoRepository

    /**
     * The top entry gets the first chance at every back, forward and result request, and it is
     * popped as soon as it returns false.
     */
    private val subCoordinatorStack = Stack<Coordinator>()

    /**
     * The mission server mediator is resolved with the "MissionServer" qualifier, while the other
     * three are resolved by type alone.
     */
    fun init(coordinatorNavigator: CoordinatorNavigator) {
        this.coordinatorNavigator = coordinatorNavigator
        database = KoinInjector.koin().get()
        aggregateServerMediator = KoinInjector.koin().get()
        missionServerMediator = KoinInjector.koin().get(named("MissionServer"))
        sessionRepo = KoinInjector.koin().get()
    }

    /**
     * Only the top is compared, so consecutive duplicates are skipped but repeats further down are
     * not: pushing A then A gives [A], while pushing A, B, A gives [A, B, A].
     */
    fun pushCoordinator(coordinator: Coordinator) {
        if (subCoordinatorStack.isEmpty() || subCoordinatorStack.peek() != coordinator) {
            subCoordinatorStack.push(coordinator)
        }
    }

    /**
     * Scopes every coroutine this object launches: both collectors, the boot notice and the sync
     * dialog work.
     */
    private val parentJob = ParentJob()

    /**
     * The splash screen is requested before the collectors start, so no event handler can navigate
     * before it is shown.
     */
    override fun start() {
        coordinatorNavigator.showDestination(Screen.SPLASH)
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            aggregateServerMediator.missionEvents.collect { processMissionEventBootCheck(it) }
        }
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            missionServerMediator.serverSyncProgress.collect { processSyncProgress(it) }
        }
    }

    /**
     * Only one sub-coordinator is tried per call; if it declines it is popped and this navigator
     * goes back instead, without asking the next one down. The method always returns true.
     */
    override fun showPreviousDestination(): Boolean {
        var didPerformNavigation = false

        // offer navigation to a subcoordinator?
        if (!subCoordinatorStack.isEmpty()) {
            didPerformNavigation = subCoordinatorStack.peek().showPreviousDestination()
            if (!didPerformNavigation) {
                subCoordinatorStack.pop()
            }
        }

        // if not navigated, pop from this nav controller
        if (!didPerformNavigation) {
            coordinatorNavigator.showPreviousDestination()

            // disconnect from agol when leaving mission overview
            if (coordinatorNavigator.currentDestination() == Screen.MISSION_LIST) {
                aggregateServerMediator.disconnect()
            }
        }

        return true
    }

    /**
     * Arguments are validated before any delegation; for example, a Screen whose requiredArgs
     * include a mission id, called with null args, throws an exception that names that arg. Like
     * showPreviousDestination, this always returns true.
     */
    override fun showDestination(destination: CoordinatorNavigator.Destination, args: Bundle?): Boolean {

        // assert the args required are provided
        if (destination is Screen) {
            val missingArgs =
                destination.requiredArgs.filter { args == null || !args.containsKey(it.key) }
            if (missingArgs.isNotEmpty()) {
                throw Exception("Required args not provided for Screen Destination\n" + missingArgs.joinToString { it.name })
            }
        }

        var didPerformNavigation = false
        if (!subCoordinatorStack.isEmpty()) {
            didPerformNavigation = subCoordinatorStack.peek().showDestination(destination, args)
            if (!didPerformNavigation) {
                subCoordinatorStack.pop()
            }
        }

        if (!didPerformNavigation) {
            coordinatorNavigator.showDestination(destination, args)

            // connect to agol if going to mission overview screen
            if (destination == Screen.MISSION_OVERVIEW) {
                val sessionInfo = sessionRepo.sessionInfo
                if (sessionInfo != null) {
                    val missionId = sessionInfo.currentMissionId
                    if (missionId != null) {
                        val mission = database.missionDao.getById(missionId)
                        if (mission != null) {
                            aggregateServerMediator.connect(mission)
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * If the top sub-coordinator declines, it is popped and the result is stored on this
     * navigator. showPreviousDestination then offers the back step to the new top, so the stored
     * result can outlive a back step that a sub-coordinator handles. That path always returns
     * true.
     */
    override fun <T> showPreviousDestinationWithResult(key: String, value: T): Boolean {
        // offer navigation to a subcoordinator?
        var didPerformNavigation = false
        if (!subCoordinatorStack.isEmpty()) {
            didPerformNavigation = subCoordinatorStack.peek().showPreviousDestinationWithResult(key, value)
            if (!didPerformNavigation) {
                subCoordinatorStack.pop()
            }
        }

        if ( !didPerformNavigation ){
            coordinatorNavigator.setNavigationResult(key, value)
            didPerformNavigation = showPreviousDestination()
        }
        return didPerformNavigation
    }

    /**
     * The top sub-coordinator is asked first and is not popped here. A null from it, whether the
     * key is absent or stored as null, falls through to this navigator's result for the same key.
     */
    override suspend fun <T> getNavigationResult(key: String): T? {
        val subCoordinatorResult: T? =
            if (subCoordinatorStack.isEmpty()) null else subCoordinatorStack.peek().getNavigationResult(key)

        return when (subCoordinatorResult) {
            null -> coordinatorNavigator.getNavigationResult(key)
            else -> subCoordinatorResult
        }
    }

    // region Sign Out / On Mission Change

    // user intentionally signed out. clear sesson and database
    fun signOut() {
        // clear database and session info
        database.clear()
        // The database is cleared before the session, and only then does navigation reset to the
        // start destination and the aggregate server disconnect.
        sessionRepo.clear()

        // navigate to screen to go to mission list
        coordinatorNavigator.resetToStartDestination()
        aggregateServerMediator.disconnect()
    }

    /**
     * Processes MissionEvents to catch key events that may require a major operation. In general,
     * a major operation is one that returns the user from wherever they are in the app back to
     * the Mission List.
     */
    internal fun processMissionEventBootCheck(missionEvent: MissionEvent) {
        // Events are ignored while there is no current mission, so none of the branches below can
        // boot a user who is not in a mission.
        val mission = currentMission(database)
        if (mission != null) {
            when (missionEvent.eventChanges.data.updateType) {
                // mission status event
                UPDATE_MISSION -> when (missionEvent.eventChanges.data.missionProperties?.status) {
                    // Only DRAFT and COMPLETE statuses boot the user; any other status, or missing
                    // mission properties, leaves them in place.
                    DRAFT, COMPLETE -> {
                        // if the mission went back to DRAFT or COMPLETE, push back to mission list
                        bootFromMission(mission)
                    }
                    else -> {}
                }
                // mission deleted
                DELETE_MISSION -> {
                    // mission deleted. push back out to mission list
                    bootFromMission(mission)
                }
                // member left, removed or declined
                UPDATE_MEMBERS -> when (missionEvent.eventChanges.operation) {
                    // A null removedMembers list makes the expression null, which is not equal to
                    // true, so no boot happens. Other member operations are ignored as well.
                    REMOVE_USERS -> if (missionEvent.eventChanges.data.removedMembers?.map { it.username }
                            ?.contains(selfMember(sessionRepo).userName) == true) {
                        // you're no longer a part of this mission you go back to the mission list
                        bootFromMission(mission)
                    }
                    else -> {}
                }
                else -> {}
            }
        }
    }

    /**
     * Runs in a fixed order: session cleanup, deletion of local unsynced tasks and reports,
     * disconnect, and then a UI notice followed by a reset of the back stack to the mission list.
     */
    fun bootFromMission(mission: Mission) {

        // clear the mission's last login time and the current item from the session
        val sessionInfo = sessionRepo.sessionInfo
        // Without session info the session step is skipped, but the local deletions and navigation
        // still run.
        if (sessionInfo != null) {
            sessionRepo.update(
                sessionInfo.reduceClearLastLoginTime(mission.id).reduceNoCurrentItem()
            )
        }

        // delete any remaining local changes
        val unsyncedTasks = database.taskDao.getAllByMissionId(mission.id)
            .filter { !it.isStoredOnSever }
        val unsyncedReports = database.reportDao.getAllByMissionId(mission.id)
            .filter { !it.isStoredOnSever }
        // Only items whose isStoredOnSever flag is false are deleted; when everything has synced,
        // both calls receive empty sets.
        database.taskDao.deleteByIds(unsyncedTasks
            .map { it.id }.toSet())
        database.reportDao.deleteByIds(unsyncedReports
            .map { it.id }.toSet())

        // disconnect
        aggregateServerMediator.disconnect()

        // notify the member that the mission is no longer available
        parentJob.scope(CoroutineDispatchers.UI).launch {
            with(getActivity()) {
                showConfirmationDialog(
                    getString(R.string.mission_not_available_error_message), {},
                    mission.title, false
                )
            }

            // The back stack is cleared one second after the dialog is requested, and the wait
            // runs on the UI dispatcher inside parentJob.
            delay(1000)

            // the member must go back to the mission list
            coordinatorNavigator.clearToDestination(Screen.MISSION_LIST)
        }
    }

    /**
     * Only JsonEmbeddedException and UnknownHostException produce a user-facing toast; every other
     * error is logged without telling the user.
     */
    fun handleNetworkErrorMessage(error: Throwable) {
        if (error is JsonEmbeddedException || error is UnknownHostException) {
            toast(getString(R.string.portal_connection_error_message))
        } else {
            logError(error)
        }
    }

    /**
     * Reassigned on each Synchronizing state and left in place after completion or idle, so later
     * states act on the most recently created presenter.
     */
    private var dialogFragmentPresenter: DialogFragmentPresenter? = null

    /**
     * Progress in syncing up local database items to the mission server.
     */
    internal fun processSyncProgress(syncState: SyncState) {

        // The mission is read before switching to the UI dispatcher. The Synchronizing branch
        // requires it to be non-null, because mission!! throws otherwise.
        val mission = currentMission(database)

        parentJob.scope(CoroutineDispatchers.UI).launch {
            when (syncState) {
                is SyncState.Synchronizing -> {
                        // A new presenter is created and registered on each Synchronizing state.
                        // Registering on an already-resumed lifecycle replays ON_RESUME, which
                        // sets canShowDialogs so the dialog below shows at once.
                        val activity = getActivity() as FragmentActivity
                        dialogFragmentPresenter = DialogFragmentPresenter(activity).also {
                            activity.lifecycle.addObserver(it)
                        }
                        // The dialog is shown immediately if the activity is resumed, or queued
                        // until the next ON_RESUME.
                        dialogFragmentPresenter?.show(
                            SynchronizingView().apply {
                                arguments = Bundle().apply {
                                    putScreenArgs(Screen.Args.MISSION_ID, mission!!.id)
                                }
                            }
                        )
                }
                is SyncState.SyncComplete -> {
                    // clear only empties the queue, so a synchronizing dialog that is already
                    // visible is not dismissed here. Only one that is still waiting for resume is
                    // dropped.
                    dialogFragmentPresenter?.let { presenter ->
                        with(getActivity() as FragmentActivity) {
                            presenter.clear()
                            lifecycle.removeObserver(presenter)
                        }
                    }
                }
                is SyncState.Idle -> {
                    // Idle handles the presenter the same way as SyncComplete: it drops queued
                    // dialogs and stops observing the lifecycle.
                    dialogFragmentPresenter?.let { presenter ->
                        with(getActivity() as FragmentActivity) {
                            // drops any pending synchronization dialog
                            presenter.clear()
                            lifecycle.removeObserver(presenter)
                        }
                    }

                }
            }
        }

    }

    /**
     * Defers DialogFragment.show until the observed activity is resumed, so that dialogs requested
     * while paused are not shown against a paused activity.
     */
    private class DialogFragmentPresenter(val context: FragmentActivity) :
        LifecycleObserver {
        /**
         * Pairs a queued dialog with the tag it will be shown under.
         */
        class DialogFragmentPresentation(val dialog: DialogFragment, val tag: String?)

        /**
         * Starts false and becomes true only on ON_RESUME, so a show call made before the first
         * resume event is queued.
         */
        private var canShowDialogs = false
        private val pendingDialogs = mutableListOf<DialogFragmentPresentation>()

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            canShowDialogs = false
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            canShowDialogs = true
            // Queued dialogs are shown in the order they were requested, and the queue is then
            // emptied so that none is shown twice.
            pendingDialogs.forEach { it.dialog.show(context.supportFragmentManager, it.tag) }
            pendingDialogs.clear()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Destruction drops queued dialogs without showing any of them.
            pendingDialogs.clear()
        }

        /**
         * The tag defaults to null and is passed to the fragment manager unchanged, whether the
         * dialog is shown now or later.
         */
        fun show(dialogFragment: DialogFragment, tag: String? = null) {
            if (canShowDialogs) {
                dialogFragment.show(context.supportFragmentManager, tag)
            } else {
                pendingDialogs.add(DialogFragmentPresentation(dialogFragment, tag))
            }
        }

        /**
         * Affects only dialogs that have not yet been shown.
         */
        fun clear() {
            pendingDialogs.clear()
        }
    }

    // endregion Sign Out / On Mission Change
}
