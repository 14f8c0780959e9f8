package com.esri.responder.architecture.coordinator.navigator.impl

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator.Destination
import com.esri.responder.architecture.coordinator.navigator.Screen
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This class is intended to perform the navigation operations.
 * This should not be a part of the View (Activity,Fragment) or the ViewModel.
 */
class JetPackNavigator(
    private val navActivity: NavigationHostActivity,
    private val onScreenChangeListener: ((screen: Screen) -> Unit)? = null
) : CoordinatorNavigator {
    private val mainNav = navActivity.getMainNavController()

    /**
     * The listener is told the starting screen once, so it knows the current screen before any
     * navigation call is made.
     */
    init {
        onScreenChangeListener?.invoke(getCurrentScreen(mainNav))
    }

    /**
     * This map defines the available Actions to be used to go from one [CoordinatorNavigator.Destination] to another.
     * It maps parent destinations to their subsequent navigation actions(destinations)
     */
    private val navigationMap = mapOf<Destination, Map<Destination, Int>>(
        Screen.SPLASH to mapOf(
            Screen.PORTAL_LOGIN to R.id.action_splashScreen_to_portalLoginScreen,
            Screen.MISSION_LIST to R.id.action_splashScreen_to_missionListScreen
        ),
        Screen.PORTAL_LOGIN to mapOf(
            Screen.MISSION_LIST to R.id.action_portalLoginScreen_to_missionListScreen
        ),
        Screen.MISSION_LIST to mapOf(
            Screen.MISSION_OVERVIEW to R.id.action_missionListScreen_to_missionOverviewContainerView,
            Screen.SETTINGS_OVERVIEW to R.id.action_missionListScreen_to_settingsScreen
        ),
        Screen.MISSION_OVERVIEW to mapOf(
            Screen.MISSION_MAP to R.id.action_missionOverviewContainerView_to_missionMapScreen,
            Screen.CHAT_CONVERSATION to R.id.action_missionOverviewContainerView_to_chatConversationView,
            Screen.SETTINGS_OVERVIEW to R.id.action_missionOverviewContainerView_to_settingsScreen
        ),
        Screen.MISSION_MAP to mapOf(
            Screen.CHAT_CONVERSATION to R.id.action_missionMapScreen_to_chatConversationView,
            Screen.SETTINGS_OVERVIEW to R.id.action_missionMapScreen_to_settingsScreen,
            Screen.MISSION_MEMBERS_AND_TEAMS_SELECT to R.id.action_missionMapScreen_to_membersAndTeamsSelectView,
            Screen.MEMBER_DETAILS to R.id.action_missionMapScreen_to_memberDetailsView,
            Screen.TASK_DETAILS to R.id.action_missionMapScreen_to_taskDetailsView,
            Screen.REPORT_FORM to R.id.action_missionMapScreen_to_reportFormView
        ),
        Screen.MISSION_MEMBERS_AND_TEAMS_SELECT to mapOf(
            Screen.CHAT_CONVERSATION to R.id.action_membersAndTeamsSelectView_to_chatConversationView,
            Screen.SETTINGS_OVERVIEW to R.id.action_chatConversationView_to_settingsScreen,
            Screen.SETTINGS_OVERVIEW to R.id.action_membersAndTeamsSelectView_to_settingsScreen
        ),
        Screen.TASK_DETAILS to mapOf(
            Screen.REPORT_FORM to R.id.action_taskDetailsView_to_reportFormView
        ),
        Screen.MEMBER_DETAILS to mapOf(
            Screen.CHAT_CONVERSATION to R.id.action_memberDetailsView_to_chatConversationView
        ),
        Screen.CHAT_CONVERSATION to mapOf(
            Screen.SETTINGS_OVERVIEW to R.id.action_chatConversationView_to_settingsScreen
        ),
        Screen.SETTINGS_OVERVIEW to mapOf(
            Screen.SETTINGS_ABOUT to R.id.action_settingsScreen_to_aboutScreen
        )
    )

    /**
     * Navigates to the received [destination].
     */
    override fun showDestination(destination: Destination, withArguments: Bundle?) {
        // Asking for the screen already shown does nothing. This avoids stacking a duplicate entry
        // and looking up a missing self-transition.
        if (toCoordinatorDestination(mainNav.currentDestination) != destination) {
            // Only Screen destinations are handled here. Any other Destination is ignored
            // silently.
            if (destination is Screen) {
                showScreenDestination(destination, withArguments)
            }
        }
    }

    /**
     * Navigate to a other Destinations withing the App
     */
    private fun showScreenDestination(screen: Screen, args: Bundle? = null) {
        mainNav.navigate(resolveNavDestination(screen), args)
        // The screen is read back after navigating, so the listener gets the screen actually
        // reached rather than the one requested.
        onScreenChangeListener?.invoke(getCurrentScreen(mainNav))
    }

    /**
     * Restore the view to the previous destination for the navigation flow
     */
    override fun showPreviousDestination() {
        navActivity.navigationOnBackPressed()
        // The controller is queried after the activity handles back, so the reported screen
        // reflects whatever that handling left current.
        onScreenChangeListener?.invoke(getCurrentScreen(mainNav))
    }

    /**
     * Sets backstack to the first item in the mainNav graph controller
     */
    override fun resetToStartDestination() {
        navActivity.restartNavController()
        onScreenChangeListener?.invoke(getCurrentScreen(mainNav))
    }

    /**
     * Clears mainNav backstack down to the received [destination]
     */
    override fun clearToDestination(destination: Destination) {
        val destinationId = mainNav.graph.firstOrNull {
            Screen.fromLabel(it.label?.toString()) == destination
        }?.id ?: return
        // popBackStack with inclusive set to false keeps the requested screen itself as the new
        // top entry.
        mainNav.popBackStack(destinationId, false)
        onScreenChangeListener?.invoke(getCurrentScreen(mainNav))
    }

    /**
     * Returns current destination from the mainNav graph controller.
     */
    override fun currentDestination(): Destination {
        return getCurrentScreen(mainNav)
    }

    override fun <T> setNavigationResult(key: String, result: T) {
        // The result is stored on the previous entry's handle, which is the screen that will read
        // it once this one is popped. On the root entry there is no previous entry, and the value
        // is dropped.
        mainNav.previousBackStackEntry?.savedStateHandle?.set(key, result)
    }

    /**
     * The coroutine resumes once, with the first value observed under key on the current
     * back-stack entry. That value may be null if nothing was stored yet.
     */
    override suspend fun <T> getNavigationResult(key: String): T? =
        suspendCoroutine { continuation ->
            mainNav.currentBackStackEntry?.let { stackEntry ->
                val livedata = stackEntry.savedStateHandle.getLiveData<T>(key)
                observeOnce(livedata, stackEntry, Observer { it ->
                    if (it != null) {
                        // A non-null result is removed after it is read, so a later call with the
                        // same key does not get the same value again.
                        stackEntry.savedStateHandle.remove<T>(key)
                    }
                    continuation.resume(it)
                })
            }
        }

    /**
     * Get the destinations associated with mainNav graph controller.
     * If we need to use coordinator layout managers as well, this method will need to handle those navigators.
     */
    private fun resolveNavDestination(destination: Destination): Int {
        // The action is chosen from the screen that is current right now, so the same target can
        // map to different action ids depending on the source.
        val from = toCoordinatorDestination(mainNav.currentDestination);
        // Only the listed from-to pairs are allowed. For example, going from SPLASH to
        // SETTINGS_OVERVIEW has no action and throws NotImplementedError.
        return navigationMap[from]?.get(destination) ?: throw NotImplementedError(
            "NavigationHostActivityCoordinator.navigationMap does not " +
                    "contain NavCoordinatorNavigator.Destination reference for " +
                    "${from.label} to ${destination.label}"
        )
    }

    /**
     * Get the current screen of the mainNav Graph
     */
    private fun getCurrentScreen(navController: NavController): Screen {
        val label = navController.currentDestination?.label?.toString()
        // A destination whose label has no Screen match, including one with no label or no current
        // destination, throws instead of returning a default.
        return Screen.fromLabel(label)
            ?: throw NotImplementedError("Screen with label: \"$label\" has not been added to Enum.Screen")
    }

    /**
     * Maps a NavDestination to its Coordinator Destination enum(Screen or Workflow) value.
     */
    private fun toCoordinatorDestination(navDestination: NavDestination?): Destination {
        val label = navDestination?.label?.toString()
        // Every non-null result is a Screen, so showDestination only navigates to destinations
        // whose label matches a Screen.
        return Screen.fromLabel(label)
            ?: throw NotImplementedError("Destination with label: \"$label\" has not been added to Enum.Screen or Enum.Workflow")
    }

    /**
     * Delivers only the first change to [observer], then stops observing.
     * Only used by getNavigationResult
     */
    private fun <T> observeOnce(
        liveData: LiveData<T>,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<T>
    ) {
        liveData.observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(t: T?) {
                observer.onChanged(t)
                // The observer removes itself after its first delivery. This keeps the
                // continuation from being resumed twice, which would throw.
                liveData.removeObserver(this)
            }
        })
    }
}
