package com.esri.responder.architecture.coordinator

import android.os.Bundle
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator

/**
 * Use to provide Coordinator type for injection and retrieval from inner view models
 */
interface Coordinator {
    /**
     * Expected to be called once to show the first destination.
     */
    fun start()

    /**
     * Returns whether the navigation was performed.
     */
    fun showDestination(destination: CoordinatorNavigator.Destination, args: Bundle? = null): Boolean

    fun showPreviousDestination(): Boolean

    /**
     * Stores value under key for the previous screen and then goes back to it.
     */
    fun <T> showPreviousDestinationWithResult(key: String, value: T): Boolean

    /**
     * Suspends until a result for key is available.
     */
    suspend fun <T> getNavigationResult(key: String): T?
}
