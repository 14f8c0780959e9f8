/*
 * Builds navigation directions from the mission overview container to the settings screen, the
 * mission map screen and the chat conversation view. The two actions that carry a screen store
 * their Screen under the key "screen" in a new Bundle. They use Parcelable if Screen implements
 * it, otherwise Serializable, and throw if it implements neither. The private constructor and
 * private data classes leave the companion factories as the only way to create these directions.
 */
package com.esri.responder.screen.missionOverview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class MissionOverviewContainerViewDirections private constructor() {
    /**
     * As a data class, two instances holding the same screen are equal.
     */
    private data class ActionMissionOverviewContainerViewToSettingsScreen(val screen: Screen) : NavDirections {
        override fun getArguments() = Bundle().apply {
                // Parcelable is checked first, so a Screen implementing both interfaces is stored
                // with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
                    putParcelable("screen", this@ActionMissionOverviewContainerViewToSettingsScreen.screen as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                    putSerializable("screen", this@ActionMissionOverviewContainerViewToSettingsScreen.screen as Serializable)
                } else {
                    throw UnsupportedOperationException(Screen::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }

        /**
         * The navigation graph resolves this action ID to the settings destination.
         */
        override fun getActionId(): Int =
        R.id.action_missionOverviewContainerView_to_settingsScreen
    }

    private data class ActionMissionOverviewContainerViewToMissionMapScreen(val screen: Screen) : NavDirections {
        override fun getArguments() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
                    putParcelable("screen", this@ActionMissionOverviewContainerViewToMissionMapScreen.screen as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                    putSerializable("screen", this@ActionMissionOverviewContainerViewToMissionMapScreen.screen as Serializable)
                } else {
                    throw UnsupportedOperationException(Screen::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }

        /**
         * This action ID leads to the mission map destination, with the same bundle layout as the
         * settings action.
         */
        override fun getActionId(): Int =
        R.id.action_missionOverviewContainerView_to_missionMapScreen
    }

    companion object {
        fun actionMissionOverviewContainerViewToSettingsScreen(screen: Screen): NavDirections =
        ActionMissionOverviewContainerViewToSettingsScreen(screen)

        fun actionMissionOverviewContainerViewToMissionMapScreen(screen: Screen): NavDirections =
        ActionMissionOverviewContainerViewToMissionMapScreen(screen)

        /**
         * The chat action takes no screen, so ActionOnlyNavDirections supplies an empty argument
         * bundle.
         */
        fun actionMissionOverviewContainerViewToChatConversationView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionOverviewContainerView_to_chatConversationView)
    }
}
