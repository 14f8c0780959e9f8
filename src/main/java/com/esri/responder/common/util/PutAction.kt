/*
 * Puts a non-null item into the owner's results map at its key.
 */
package com.esri.responder.common.util

internal class PutAction(private val item: Any?, private val outer: MapFutureRunnable) : () -> Unit {
    override fun invoke() {
        if (item != null) {
            outer.results[outer.key] = item
        }
    }
}
