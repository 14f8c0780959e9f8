/*
 * Adds a non-null item to the owner's results set; nulls are ignored.
 */
package com.esri.responder.common.util

internal class SetAddAction(private val item: Any?, private val outer: SetFutureRunnable) : () -> Unit {
    override fun invoke() {
        if (item != null) {
            outer.results.add(item)
        }
    }
}
