/*
 * One lock covers the action, the count and onLimit together, so a slow action holds back other
 * threads. Calls past the limit still run their action, and a limit of zero or less never fires
 * onLimit.
 */
package com.esri.responder.common.util.arcGIS

/**
 * Counts up to [limit] from several threads: each [increment] runs its action, and the one that
 * reaches the limit then runs onLimit too, so onLimit runs once, after every action.
 */
class SynchronizedCounter(private val limit: Int) {
    private var count = 0

    @Synchronized
    fun increment(action: () -> Unit, onLimit: () -> Unit) {
        action()
        if (++count == limit) {
            onLimit()
        }
    }
}
