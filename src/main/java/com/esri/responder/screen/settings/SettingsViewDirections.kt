/*
 * Builds the navigation action from the settings screen to the about screen. It packs the Screen
 * into the arguments Bundle the same way SettingsViewArgs.toBundle does, so
 * SettingsViewArgs.fromBundle on the destination can read it back under the key "screen". Because
 * both the constructor and the action class are private, the companion factory is the only way to
 * obtain the action.
 */
package com.esri.responder.screen.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class SettingsViewDirections private constructor() {
    private data class ActionSettingsScreenToAboutScreen(
        val screen: Screen
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_settingsScreen_to_aboutScreen

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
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

    companion object {
        fun actionSettingsScreenToAboutScreen(screen: Screen): NavDirections =
                ActionSettingsScreenToAboutScreen(screen)
    }
}
