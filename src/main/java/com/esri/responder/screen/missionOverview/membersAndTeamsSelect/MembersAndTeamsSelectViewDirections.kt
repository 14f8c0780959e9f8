/*
 * Builds the navigation actions that leave the members and teams screen. The companion returns one
 * NavDirections for the chat conversation, with no arguments. It returns another for the settings
 * screen, which carries a Screen value in its arguments Bundle.
 */
package com.esri.responder.screen.missionOverview.membersAndTeamsSelect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class MembersAndTeamsSelectViewDirections private constructor() {
  /**
   * Being a data class, two instances with the same screen compare equal.
   */
  private data class ActionMembersAndTeamsSelectViewToSettingsScreen(
    val screen: Screen
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_membersAndTeamsSelectView_to_settingsScreen

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Chooses the Bundle method at runtime from Screen's type; a Kotlin enum is Serializable, so
      // it would take the second branch; any other type throws.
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
     * Action-only, so the destination receives no arguments.
     */
    fun actionMembersAndTeamsSelectViewToChatConversationView(): NavDirections =
        ActionOnlyNavDirections(R.id.action_membersAndTeamsSelectView_to_chatConversationView)

    fun actionMembersAndTeamsSelectViewToSettingsScreen(screen: Screen): NavDirections =
        ActionMembersAndTeamsSelectViewToSettingsScreen(screen)
  }
}
