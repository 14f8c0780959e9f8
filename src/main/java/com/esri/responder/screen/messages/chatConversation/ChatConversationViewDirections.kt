/*
 * Navigation directions from the chat conversation to the settings screen, carrying a Screen
 * argument under the key "screen". Callers get an instance only through the companion factory.
 * getArguments writes the value as a Parcelable if it can, otherwise as a Serializable, and throws
 * if Screen is neither.
 */
package com.esri.responder.screen.messages.chatConversation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class ChatConversationViewDirections private constructor() {
  private data class ActionChatConversationViewToSettingsScreen(
    val screen: Screen
  ) : NavDirections {
    /**
     * This action ID ties the bundle to one action in the navigation graph.
     */
    override fun getActionId(): Int = R.id.action_chatConversationView_to_settingsScreen
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The test checks Screen's class rather than the instance, so every call takes the same
        // branch.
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
    public fun actionChatConversationViewToSettingsScreen(screen: Screen): NavDirections =
        ActionChatConversationViewToSettingsScreen(screen)
  }
}
