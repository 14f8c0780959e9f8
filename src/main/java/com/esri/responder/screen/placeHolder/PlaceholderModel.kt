/*
 * Builds the MVI model for a placeholder screen: a view state is fixed at construction from the
 * given Screen, holding a set of titled actions, and is published through a state flow. Incoming
 * actions pass through the MVI dispatcher upstream and are handled on the UI dispatcher in a scope
 * bound to a child of parentJob. Handling a PerformAction invokes the lambda it carries, while
 * other action types are ignored.
 */
package com.esri.responder.screen.placeHolder

import android.widget.Toast
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.screen.placeHolder.PlaceholderIntent.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PlaceholderModel(
    screen: Screen
) : MviModel<PlaceholderModel.ViewState, Action> {

    data class ViewState(
        val screen: Screen,
        val actionsList: Set<PlaceHolderAction>
    ) : MviModel.ViewState

    data class PlaceHolderAction(
        val title: String,
        val action: () -> Unit
    ) {
        /**
         * Equality looks only at the title, so two actions with the same title but different
         * lambdas count as equal and a set keeps just the first one added.
         */
        override fun equals(other: Any?) = other != null
                && other is PlaceHolderAction
                && other.title == title

        /**
         * Hashes the title alone so that it agrees with equals.
         */
        override fun hashCode() = title.hashCode()
    }

    /**
     * Each observeActions call launches its collection under a fresh child of this job, so
     * cancelling the parent stops every collection.
     */
    override var parentJob = ParentJob()

    private val viewState = ViewState(
        screen = screen,
        actionsList = screen.generatePlaceHolderActions()
    )

    /**
     * Nothing here emits again, so the flow keeps this one initial state.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<Action>) {
        // flowOn moves only the upstream work to the MVI dispatcher, while onEach runs in the UI
        // scope given to launchIn.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(
                context = CoroutineDispatchers.UI + parentJob.child()
            ))
    }

    /**
     * The safe cast and safe calls turn any other action type, or a null inner action, into a
     * no-op.
     */
    private fun handleAction(action: Action) {
        (action as? Action.PerformAction)?.action?.action?.invoke()
    }

    private fun Screen.generatePlaceHolderActions() =
        mutableSetOf<PlaceHolderAction>().also {
            // The default action is added first, and every branch below adds nothing, so the set
            // holds just that one action.
            it.add(createDefaultPlaceHolderAction(this))
            when (this) {
                Screen.SPLASH -> { }
                Screen.SETTINGS_OVERVIEW -> { }
                Screen.SETTINGS_ABOUT -> { }
                Screen.PORTAL_LOGIN -> { }
                Screen.MISSION_LIST -> { }
                Screen.MISSION_OVERVIEW -> { }
                Screen.MISSION_MAP_AREAS -> { }
                Screen.MISSION_DETAILS -> { }
                Screen.MEMBER_DETAILS -> { }
                Screen.MISSION_MEMBERS_AND_TEAMS,
                Screen.MISSION_MEMBERS_AND_TEAMS_SELECT -> { }
                Screen.MISSION_MATERIALS -> { }
                Screen.MISSION_MAP -> { }
                Screen.CHAT_CONVERSATION -> { }
                Screen.MISSION_MESSAGES -> { }
                Screen.CREATE_GEOMESSAGE -> { }
                Screen.TASK_LIST -> { }
                Screen.REPORT_FORM_LIST -> { }
                else -> { /* do nothing */ }
            }
        }

    /**
     * For a screen whose label is "Map", the title becomes "Map Action", and running the action
     * shows a short toast through the injected context.
     */
    private fun createDefaultPlaceHolderAction(screen: Screen) = PlaceHolderAction(
        title = "${screen.label} Action",
        action = { Toast.makeText(context, "Action!", Toast.LENGTH_SHORT).show() }
    )

    private fun createShowScreenPlaceHolderAction(screen: Screen) = PlaceHolderAction(
        title = "Show ${screen.getScreenName()} Screen",
        action = { screen.navigateToPlaceHolder() }
    )

    /**
     * MISSION_MEMBERS_AND_TEAMS and its SELECT variant share one name, and any screen not listed
     * falls through to the else text.
     */
    private fun Screen.getScreenName() = when (this) {
        Screen.SPLASH -> "Splash"
        Screen.SETTINGS_OVERVIEW -> "Settings"
        Screen.SETTINGS_ABOUT -> "About"
        Screen.PORTAL_LOGIN -> "Enter Portal Url"
        Screen.MISSION_LIST -> "Mission List"
        Screen.MISSION_OVERVIEW -> "Mission Overview"
        Screen.MISSION_MAP_AREAS -> "Map Areas"
        Screen.MISSION_DETAILS -> "Mission Details"
        Screen.MEMBER_DETAILS -> "Member Details"
        Screen.MISSION_MEMBERS_AND_TEAMS,
        Screen.MISSION_MEMBERS_AND_TEAMS_SELECT -> "Mission Teams & Members"
        Screen.MISSION_MATERIALS -> "Mission Materials"
        Screen.MISSION_MAP -> "Map"
        Screen.CHAT_CONVERSATION -> "Chat"
        Screen.MISSION_MESSAGES -> "My Messages"
        Screen.CREATE_GEOMESSAGE -> "Create Geomessage"
        Screen.TASK_LIST -> "My Tasks"
        Screen.TASK_DETAILS -> "TODO: Get Task Name"
        Screen.REPORT_FORM_LIST -> "My Reports"
        Screen.DROP_POINT -> "Drop a Point"
        else -> "TODO: Screen name"
    }
}
