/*
 * Builds the navigation action from the report form to the mission map screen and places the
 * target Screen in the argument bundle under the key screen. The private constructor leaves the
 * companion factory as the only way to create it.
 */
package com.esri.responder.screen.report.reportForm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class ReportFormViewDirections private constructor() {
  private data class ActionReportFormViewToMissionMapScreen(
    val screen: Screen
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_reportFormView_to_missionMapScreen

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type is checked at runtime, with Parcelable tried first and Serializable second; a
      // Screen implementing neither throws when the arguments are built.
      if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
        result.putParcelable("screen", screen as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
        result.putSerializable("screen", screen as Serializable)
      } else {
        throw UnsupportedOperationException(Screen::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionReportFormViewToMissionMapScreen(screen: Screen): NavDirections =
        ActionReportFormViewToMissionMapScreen(screen)
  }
}
