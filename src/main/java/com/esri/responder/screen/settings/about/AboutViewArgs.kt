/*
 * Carries the Screen navigation argument to the About destination in a Bundle under the key
 * "screen" and reads it back. It fails fast when the argument is missing, null or of a type a
 * Bundle cannot hold.
 */
package com.esri.responder.screen.settings.about

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

data class AboutViewArgs(val screen: Screen) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a Screen that implements both is stored as
        // a Parcelable.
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
        fun fromBundle(bundle: Bundle): AboutViewArgs {
            // Setting the class loader lets the stored value be rebuilt as a Screen when the
            // bundle is read.
            bundle.setClassLoader(AboutViewArgs::class.java.classLoader)
            if (!bundle.containsKey("screen")) {
                throw IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(Screen::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Screen::class.java)) {
                throw UnsupportedOperationException(Screen::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The nullable cast only lets null through; a value of another type under this key
            // throws ClassCastException here.
            val screen = bundle.get("screen") as Screen?
            if (screen == null) {
                throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
            }
            return AboutViewArgs(screen)
        }
    }
}
