/*
 * Sync status: idle, in progress with a live StateFlow of items, or complete with the final items.
 */
package com.esri.responder.architecture.database.entity.common

import kotlinx.coroutines.flow.StateFlow

sealed class SyncState {
    object Idle : SyncState()
    class Synchronizing(val progress: StateFlow<List<SyncItem>>) : SyncState()
    class SyncComplete(val syncedItems: List<SyncItem>) : SyncState()
}
