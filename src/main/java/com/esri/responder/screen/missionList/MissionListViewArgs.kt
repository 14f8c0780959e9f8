/*
 * Wraps the one required Screen argument of the mission list destination as NavArgs and converts
 * it to and from a Bundle. toBundle stores it under the key "screen" and picks putParcelable or
 * putSerializable by checking at runtime which interface Screen implements. fromBundle reads the
 * same key back, so the two keys must stay identical for a round trip to work.
 */
package com.esri.responder.screen.missionList

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

data class MissionListViewArgs(
    val screen: Screen
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a Screen implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Screen::class.java)) {
            result.putParcelable("screen", this.screen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Screen::class.java)) {
            result.putSerializable("screen", this.screen as Serializable)
        } else {
            // Reached only when Screen implements neither interface; no Bundle is returned.
            throw UnsupportedOperationException(Screen::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): MissionListViewArgs {
            // The class loader is set before reading so that a Parcelable Screen stored in the
            // bundle can be unmarshalled.
            bundle.classLoader = MissionListViewArgs::class.java.classLoader
            val __screen : Screen?
            if (bundle.containsKey("screen")) {
                if (Parcelable::class.java.isAssignableFrom(Screen::class.java) || Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                    __screen = bundle.get("screen") as Screen?
                } else {
                    throw UnsupportedOperationException(Screen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected as well, because the screen
                // field is non-null.
                if (__screen == null) {
                    throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue")
            }
            return MissionListViewArgs(__screen)
        }
    }
}
