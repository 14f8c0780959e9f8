/*
 * Reports the outcome of syncing one kind of item (tasks, chats, reports or geomessages) as
 * success and failure counts against a total; the four subclasses add nothing but their type, so
 * callers tell them apart by class.
 */
package com.esri.responder.architecture.database.entity.common

sealed class SyncItem(
    val syncSuccessItems: Int,
    val syncFailItems: Int,
    val syncItemsTotal: Int
) {

    class TaskSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) : SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)

    class ChatSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) : SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)

    class ReportSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) : SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)

    class GeomessageSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) : SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)
}
