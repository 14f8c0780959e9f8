/*
 * Builds the navigation action from portal login to the mission list, carrying a Screen argument
 * under "screen".
 */
package com.esri.responder.screen.portalLogin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class PortalLoginViewDirections private constructor() {
  private data class ActionPortalLoginScreenToMissionListScreen(
    val screen: Screen
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_portalLoginScreen_to_missionListScreen

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable; if Screen implements neither, getArguments
        // throws.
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
    /**
     * The data class is private, so this factory is the only way to create the action.
     */
    fun actionPortalLoginScreenToMissionListScreen(screen: Screen): NavDirections =
        ActionPortalLoginScreenToMissionListScreen(screen)
  }
}
