/*
 * Builds the navigation actions that lead away from the mission list screen. The settings action
 * carries a Screen, which is packed into a Bundle under "screen" in the same way
 * MissionListViewArgs.toBundle does. The mission overview action carries only an action id. The
 * private constructor leaves the companion functions as the only way to obtain these actions.
 */
package com.esri.responder.screen.missionList

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class MissionListViewDirections private constructor() {
    companion object {
        fun actionMissionListScreenToSettingsScreen(screen: Screen): NavDirections = ActionMissionListScreenToSettingsScreen(
            screen)

        fun actionMissionListScreenToMissionOverviewContainerView(): NavDirections =
                ActionOnlyNavDirections(R.id.action_missionListScreen_to_missionOverviewContainerView)
    }

    /**
     * As a data class, two actions with equal screen values compare equal; the action id is fixed
     * by getActionId.
     */
    private data class ActionMissionListScreenToSettingsScreen(
        val screen: Screen
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_missionListScreen_to_settingsScreen

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable wins over Serializable when both apply; if neither applies, the exception
            // is thrown when the arguments are requested, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
                result.putParcelable("screen", this.screen as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                result.putSerializable("screen", this.screen as Serializable)
            } else {
                throw UnsupportedOperationException(Screen::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }
}
