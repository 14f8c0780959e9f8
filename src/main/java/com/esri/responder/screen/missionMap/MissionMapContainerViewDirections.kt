/*
 * Builds the navigation actions that leave the mission map screen. The private constructor means
 * callers obtain them only through the companion functions. Only the settings action carries data:
 * its Screen is packed into a Bundle under "screen" the same way the args class writes it. The
 * other five actions wrap just an action id.
 */
package com.esri.responder.screen.missionMap

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class MissionMapContainerViewDirections private constructor() {
  /**
   * As a data class, two instances holding equal screens compare equal.
   */
  private data class ActionMissionMapScreenToSettingsScreen(
    val screen: Screen
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_missionMapScreen_to_settingsScreen

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Parcelable-first order must match what the receiving side reads, or the stored type
      // changes.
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
    fun actionMissionMapScreenToSettingsScreen(screen: Screen): NavDirections =
        ActionMissionMapScreenToSettingsScreen(screen)

    /**
     * This and the following actions send only the id, so their destinations get no arguments from
     * here.
     */
    fun actionMissionMapScreenToChatConversationView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionMapScreen_to_chatConversationView)

    fun actionMissionMapScreenToMembersAndTeamsSelectView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionMapScreen_to_membersAndTeamsSelectView)

    fun actionMissionMapScreenToTaskDetailsView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionMapScreen_to_taskDetailsView)

    fun actionMissionMapScreenToMemberDetailsView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionMapScreen_to_memberDetailsView)

    fun actionMissionMapScreenToReportFormView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_missionMapScreen_to_reportFormView)
  }
}
