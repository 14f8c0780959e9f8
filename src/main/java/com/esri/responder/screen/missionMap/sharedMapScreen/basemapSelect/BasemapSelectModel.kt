/*
 * Backs a basemap picker screen: it loads basemap entries from the synced portal and reports
 * loading, error and selection through one state stream. observeActions wires incoming actions to
 * handleAction and starts a single background fetch via getBaseMaps. That fetch finds a gallery
 * group, queries its web map items, loads each item and fetches its thumbnail, and resumes once
 * every thumbnail attempt has finished. The fetch coroutine and the action handler both replace
 * the shared viewState with copies and then emit it.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.responder.architecture.database.entity.common.BasemapType
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.addCallback
import com.esri.responder.common.util.onDone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BasemapSelectModel : MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> {
    companion object {
        private const val TAG = "BaseMapSelectModel"
    }

    /**
     * Every coroutine scope below is built on a child of this job, so cancelling it stops both
     * action handling and the basemap fetch.
     */
    override var parentJob = ParentJob()
    override val viewStateStream: MutableStateFlow<ViewState>
    /**
     * Starts out loading with no basemaps, so the screen shows progress until the fetch coroutine
     * emits a result.
     */
    private var viewState = ViewState(
            basemaps = mutableSetOf(),
            showLoading = true,
            showError = false
    )


    init {
        viewStateStream = MutableStateFlow(viewState)
    }


    /**
     * The basemap fetch starts here and not in init, so no basemaps load until this is called;
     * each call starts another fetch.
     */
    override fun observeActions(flow: Flow<BasemapSelectIntent.Action>) {
        flow
                .flowOn(CoroutineDispatchers.MVI)
                .onEach(::handleAction)
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        CoroutineScope(CoroutineDispatchers.IO + parentJob.child()).launch {
            // runCatching turns the exception from resumeWithException in getBaseMaps into a
            // failed Result instead of letting it cancel the coroutine.
            val baseMapsResult = runCatching { getBaseMaps() }
            if (baseMapsResult.isSuccess) {
                val basemaps = baseMapsResult.getOrThrow()
                viewState = viewState.copy(
                        basemaps = basemaps,
                        showLoading = false,
                        showError = false
                )
                viewStateStream.emit(viewState)
            }

            // A Result is either a success or a failure, so exactly one of the two emits runs and
            // loading is always cleared.
            val error = baseMapsResult.exceptionOrNull()
            if (error != null) {
                viewState = viewState.copy(
                        showLoading = false,
                        showError = true
                )
                viewStateStream.emit(viewState)
            }
        }
    }

    private fun handleAction(action: BasemapSelectIntent.Action) {
        when (action) {
            is BasemapSelectIntent.Action.SelectBasemap -> {
                // The chosen type is wrapped in a TransientValue of type SingleRetrieval, and
                // every other field of the state is kept.
                viewState = viewState.copy(showBaseMap = TransientValue(TransientValue.Type.SingleRetrieval, action.type))
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    private suspend fun getBaseMaps(): Set<BasemapItem> {
        // Both query failures, and a portal with no gallery group query, resume with this one
        // generic error; a query failure's underlying throwable is only logged.
        val failQueryThrowable = Throwable("Failed to fetch basemaps")
        return suspendCoroutine { emitter ->
            val groupQuery = (if (SyncedPortal.portalInfo.unknownJson["useVectorBasemaps"] == true) {
                SyncedPortal.portalInfo.unknownJson?.get("vectorBasemapGalleryGroupQuery") as String?
            } else {
                SyncedPortal.portalInfo.basemapGalleryGroupQuery
            }) ?: return@suspendCoroutine emitter.resumeWithException(failQueryThrowable)

            val portalGroupQueryParams = PortalQueryParameters(groupQuery)
            val groupFuture = SyncedPortal.findGroupsAsync(portalGroupQueryParams)
            // Only the first group in the result set is used.
            groupFuture.addCallback({ resultSet ->
                resultSet.results?.first()?.let { portalGroup ->
                    val portalItemQueryParams = PortalQueryParameters().apply {
                        sortField = "title"
                        sortOrder = PortalQueryParameters.SortOrder.ASCENDING
                        query = "group:\"${portalGroup.groupId}\" " +
                                "AND (type:\"Web Map\" AND -type:\"Web Mapping Application\")"
                        // At most 20 web map items, sorted by title, are requested, so the picker
                        // shows at most 20 basemaps.
                        limit = 20
                    }
                    val portalItemSetFuture = SyncedPortal.findItemsAsync(portalItemQueryParams)

                    portalItemSetFuture.addCallback({
                        val itemSet = mutableSetOf<BasemapItem>()
                        // Thumbnail callbacks can finish in any order and on other threads, so
                        // this lock guards both itemSet and count.
                        val incrementLock = Any()
                        // Number of items whose thumbnail fetch has finished, successfully or not
                        var count = 0
                        val portalItemList = it.results
                        // With no items, no thumbnail callback would ever raise count, so the
                        // empty set is resumed here at once.
                        if (portalItemList.isEmpty()) {
                            emitter.resume(itemSet)
                        }
                        portalItemList.forEach { portalItem ->
                            portalItem.onDone { basemapPortalItem ->
                                val basemapTitle = basemapPortalItem.title
                                portalItem.fetchThumbnailAsync().addCallback({ byteArray ->
                                    synchronized(incrementLock) {
                                        // An item whose thumbnail comes back null is left out of
                                        // the set but still counted.
                                        if (byteArray != null) {
                                            val bitmap =
                                                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                                            itemSet.add(
                                                    BasemapItem(
                                                            title = basemapTitle,
                                                            type = BasemapType.fromPortalItemName(
                                                                    basemapTitle
                                                            ),
                                                            bitmap = bitmap
                                                    )
                                            )
                                        }
                                        count++
                                        if (count == portalItemList.size) {
                                            emitter.resume(itemSet)
                                        }
                                    }
                                }, {
                                    // A failed thumbnail still counts toward the total; without
                                    // this, one failure would keep the coroutine from ever
                                    // resuming.
                                    synchronized(incrementLock) {
                                        count++
                                        if (count == portalItemList.size) {
                                            emitter.resume(itemSet)
                                        }
                                    }
                                })
                            }
                            // Loading starts after the onDone handler is registered, so the
                            // handler is in place before the item finishes loading.
                            portalItem.loadAsync()
                        }
                    }, { throwable ->
                        Log.e(TAG, "$throwable")
                        emitter.resumeWithException(failQueryThrowable)
                    })
                }
            }, { throwable ->
                Log.e(TAG, "$throwable")
                emitter.resumeWithException(failQueryThrowable)
            })
        }
    }

    /**
     * showBaseMap holds the user's pick; it defaults to an empty TransientValue until a
     * SelectBasemap action arrives.
     */
    data class ViewState(
            val basemaps: Set<BasemapItem>,
            val showLoading: Boolean,
            val showError: Boolean,
            val showBaseMap: TransientValue<BasemapType> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Built only when a thumbnail was returned, so the bitmap comes from decoding those bytes.
     */
    data class BasemapItem(
            val title: String,
            val type: BasemapType,
            val bitmap: Bitmap
    )
}
