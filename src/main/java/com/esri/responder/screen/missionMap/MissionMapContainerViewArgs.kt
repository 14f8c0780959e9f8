/*
 * Holds the one required Screen argument for the mission map container destination and moves it to
 * and from an Android Bundle under the key "screen". toBundle and fromBundle must agree on that
 * key. Missing, null or unsupported values fail with an exception rather than yielding a default.
 */
package com.esri.responder.screen.missionMap

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

data class MissionMapContainerViewArgs(
  val screen: Screen
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a Screen type implementing both is stored as
    // Parcelable; the test is on the declared class, so every call takes the same branch.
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
    fun fromBundle(bundle: Bundle): MissionMapContainerViewArgs {
      // Setting this loader lets the stored Screen be rebuilt from app classes when the bundle is
      // read.
      bundle.classLoader = MissionMapContainerViewArgs::class.java.classLoader
      val __screen : Screen?
      if (bundle.containsKey("screen")) {
        if (Parcelable::class.java.isAssignableFrom(Screen::class.java) ||
            Serializable::class.java.isAssignableFrom(Screen::class.java)) {
          __screen = bundle.get("screen") as Screen?
        } else {
          throw UnsupportedOperationException(Screen::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can exist yet map to null, so presence alone does not satisfy the non-null
        // property.
        if (__screen == null) {
          throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue")
      }
      return MissionMapContainerViewArgs(__screen)
    }
  }
}
