/*
 * Carries the single required Screen argument for the settings destination and converts it to and
 * from a Bundle under the key "screen". toBundle chooses putParcelable or putSerializable by
 * checking at runtime which interface the Screen class implements. fromBundle reads the same key
 * back and throws IllegalArgumentException when the key is missing or its value is null. Both
 * methods must use the same key so that a round trip restores an equal instance.
 */
package com.esri.responder.screen.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

data class SettingsViewArgs(
    val screen: Screen
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Screen that implements both interfaces is stored as a
        // Parcelable; an enum Screen falls to the Serializable branch, because every Java enum is
        // Serializable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsViewArgs {
            bundle.classLoader = SettingsViewArgs::class.java.classLoader
            val __screen : Screen?
            if (bundle.containsKey("screen")) {
                if (Parcelable::class.java.isAssignableFrom(Screen::class.java) ||
                        Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                    __screen = bundle.get("screen") as Screen?
                } else {
                    throw UnsupportedOperationException(Screen::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__screen == null) {
                    throw IllegalArgumentException("Argument \"screen\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screen\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return SettingsViewArgs(__screen)
        }
    }
}
