/*
 * Shows the receiving Screen through MainCoordinator as a destination, passing that Screen in a
 * bundle under the "screen" key that PlaceHolderView reads from its arguments.
 */
package com.esri.responder.screen.placeHolder

import android.os.Bundle
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

fun Screen.navigateToPlaceHolder() {
    // The receiver must also implement Serializable and CoordinatorNavigator.Destination, or the
    // casts here and below throw ClassCastException.
    val bundle = Bundle().apply {
        putSerializable("screen", this@navigateToPlaceHolder as Serializable)
    }
    MainCoordinator.showDestination(this as CoordinatorNavigator.Destination, bundle)
}
