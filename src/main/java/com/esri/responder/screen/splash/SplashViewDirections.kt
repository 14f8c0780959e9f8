/*
 * Supplies the navigation actions that leave the splash destination: one to the mission list
 * carrying a screen argument, and one to portal login carrying none. The private constructor
 * leaves the companion factories as the only entry point.
 */
package com.esri.responder.screen.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

class SplashViewDirections private constructor() {
    /**
     * As a data class, two instances with the same screen are equal.
     */
    private data class ActionSplashScreenToMissionListScreen(
        val screen: Screen
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_splashScreen_to_missionListScreen

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same Parcelable-then-Serializable choice as SplashViewArgs.toBundle, but a
            // Screen that is neither throws instead of giving an empty bundle.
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
        fun actionSplashScreenToMissionListScreen(screen: Screen): NavDirections =
                ActionSplashScreenToMissionListScreen(screen)

        fun actionSplashScreenToPortalLoginScreen(): NavDirections =
                ActionOnlyNavDirections(R.id.action_splashScreen_to_portalLoginScreen)
    }
}
