package com.esri.responder.architecture.coordinator.navigator

import android.os.Bundle

/**
 * Interface used to define requirements for a functional concrete coordinator.
 * Defines driving and interface methods used by the coordinator to manage the navigator to which
 * it is
 * associated.
 */
interface CoordinatorNavigator {
    /**
     * Implemented by each node of the navigation hierarchy; label identifies the node.
     */
    interface Destination {
        val label: String
    }

    /**
     * Pops back to the start destination (i.e, clears the back stack of all possible screens
     * resulting in root screen staying after popping back).
     */
    fun resetToStartDestination()

    /**
     * Display navigation to a specific node of the navigation hierarchy defined in the concrete navigator
     */
    fun showDestination(destination: Destination, args: Bundle? = null)

    /**
     * Returns the currently shown Destination
     */
    fun currentDestination(): Destination

    /**
     * Pops back to the previous view or root screen if no screen was pushed
     */
    fun showPreviousDestination()

    /**
     * Pops back to the specified screen
     */
    fun clearToDestination(destination: Destination)

    /**
     * Allows a subordinate screen to set a navigation result into the top level navigation state bundle
     */
    fun <T> setNavigationResult(key: String, value: T)

    /**
     * Allows a top level navigation view model to asynchronously await a navigation result
     */
    suspend fun <T> getNavigationResult(key: String): T?
}
