/*
 * Builds the navigation directions that lead out of the task details destination. One leads to the
 * mission map screen and carries a Screen argument. The other leads to the report form and carries
 * no arguments.
 */
package com.esri.responder.screen.task.taskDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class TaskDetailsViewDirections private constructor() {
  companion object {
    fun actionTaskDetailsViewToMissionMapScreen(screen: Screen): NavDirections = ActionTaskDetailsViewToMissionMapScreen(screen)

    fun actionTaskDetailsViewToReportFormView(): NavDirections = ActionOnlyNavDirections(R.id.action_taskDetailsView_to_reportFormView)
  }

  private data class ActionTaskDetailsViewToMissionMapScreen(
    val screen: Screen
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_taskDetailsView_to_missionMapScreen

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both is stored as Parcelable under
      // "screen". A type that implements neither throws when the arguments are requested, not when
      // the directions are created.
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
