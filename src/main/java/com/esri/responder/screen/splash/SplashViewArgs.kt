/*
 * Holds the single screen argument of the splash destination and converts it to and from a Bundle
 * under the key "screen", defaulting to SPLASH.
 */
package com.esri.responder.screen.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

data class SplashViewArgs(
    val screen: Screen = Screen.SPLASH
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Reflection picks the Bundle writer, trying Parcelable first and then Serializable; if
        // Screen is neither, the bundle comes back empty.
        if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
            result.putParcelable("screen", this.screen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
            result.putSerializable("screen", this.screen as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SplashViewArgs {
            // Sets the class loader so the stored Screen can be unmarshalled with this app's
            // classes.
            bundle.classLoader = SplashViewArgs::class.java.classLoader
            val __screen : Screen
            if (bundle.containsKey("screen")) {
                if (Parcelable::class.java.isAssignableFrom(Screen::class.java) ||
                            Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                    // A key that is present but holds null throws, while a missing key falls back
                    // to SPLASH below.
                    __screen = bundle.get("screen") as Screen?
                            ?: throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Screen::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __screen = Screen.SPLASH
            }
            return SplashViewArgs(__screen)
        }
    }
}
