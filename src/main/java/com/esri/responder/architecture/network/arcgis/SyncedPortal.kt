/*
 * Keeps one shared Portal in a singleton and tracks whether it and its mission server can be
 * reached. init stores the portal and starts two coroutines that follow device connectivity and
 * publish portal reachability and mission server health as StateFlows. Most accessors and factory
 * methods go through checkLoadStatus, so they throw UnknownHostException until the portal is
 * LOADED. init must run before any other member, because the portal field is lateinit.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalInfo
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.portal.PortalQueryResultSet
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.esri.responder.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.architecture.network.retrofit.dataModel.ServerListInfo
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.await
import com.esri.responder.common.util.logError
import com.esri.responder.common.util.onDone
import com.esri.responder.common.util.onLoad
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersTool
import com.google.gson.Gson
import io.reactivex.Single
import java.net.UnknownHostException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

object SyncedPortal {

    /**
     * Starts false, so collectors see the mission server as down until the first health check in
     * init reports it running.
     */
    private val missionServerStateFlow = MutableStateFlow(false)
    private var missionServerMonitorJob: Job? = null

    /**
     * The portal monitor also reads this flow: while it is false, each connectivity event reloads
     * the portal before a new value is published.
     */
    private val portalStateFlow = MutableStateFlow(false)
    private var portalMonitorJob: Job? = null

    private lateinit var portal: Portal

    val credential: Credential get() = checkLoadStatus { portal.credential }
    val uri: String get() = portal.uri
    /**
     * Holds the Single built by refreshToken until the refresh completes or fails, when it is set
     * back to null so the next call builds a new one.
     */
    private var refreshObservable: Single<String>? = null
    val missionServerConnectivity: StateFlow<Boolean> = missionServerStateFlow
    val portalConnectivity: StateFlow<Boolean> = portalStateFlow

    val portalUser: PortalUser
        get() = checkLoadStatus { portal.user }

    /**
     * Builds a fresh PortalUser from the current user's name through portalUser, so it throws
     * UnknownHostException when the portal is not loaded.
     */
    val unloadedPortalUser: PortalUser
        get() = portalUser(portal.user.username)

    val portalInfo: PortalInfo
        get() = checkLoadStatus { portal.portalInfo }

    /**
     * Synchronized so two init calls cannot interleave cancelling the old jobs and starting new
     * ones. Cancelling first stops monitors that would otherwise keep emitting for the previous
     * portal.
     */
    @Synchronized
    fun init(portal: Portal) {
        missionServerMonitorJob?.cancel()
        portalMonitorJob?.cancel()

        this.portal = portal

        // Both monitor jobs collect connectivityStatus, so observing starts before either job
        // launches.
        SystemUtils.connectivityTool.startObserving()
        portalMonitorJob = createNetworkCoroutineScope().launch {
            SystemUtils.connectivityTool.connectivityStatus.collect {
                // When the device is offline, false is published and the network checks are
                // skipped for this event.
                if (!it.isConnected) {
                    portalStateFlow.emit(false)
                    return@collect
                }

                try {
                    val hasConnection = SystemUtils.hasUrlConnection(SyncedPortal.portal.uri)
                    // The URL probe runs first, then a reload only if the portal was last marked
                    // unreachable. A failed load falls into the catch below and publishes false.
                    if (!portalStateFlow.value) SyncedPortal.portal.onLoad()
                    portalStateFlow.emit(hasConnection)
                } catch (e: Exception) {
                    portalStateFlow.emit(false)
                    logError(e)
                }
            }
        }
        missionServerMonitorJob = createNetworkCoroutineScope().launch {
            SystemUtils.connectivityTool.connectivityStatus.collect {
                if (!it.isConnected) {
                    missionServerStateFlow.emit(false)
                    return@collect
                }

                try {
                    // Fetches the portal's server list as JSON and takes the first entry whose
                    // serverFunction matches the mission server value. If no entry matches, an
                    // exception is thrown and false is published.
                    val missionServerCheck = SyncedPortal.portal.sendRequestAsync("${SyncedPortal.portal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json").await()
                    val missionServerInfo = Gson().fromJson(missionServerCheck, ServerListInfo::class.java).servers.firstOrNull {
                        it.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value
                    } ?: throw Exception("No Mission Server found in servers list")

                    // credential goes through checkLoadStatus, so an unloaded portal throws here
                    // and the state becomes false.
                    val service = ServiceGenerator.createMissionService("${missionServerInfo.url}/", credential)
                    val healthCheck = service.getServerHealthCheck()
                    missionServerStateFlow.emit(healthCheck.isRunning)
                } catch (e: Exception) {
                    missionServerStateFlow.emit(false)
                    logError(e)
                }
            }
        }
    }

    /**
     * Synchronized so concurrent callers receive the same Single while one is stored.
     * Single.create runs its block once per subscription, so each subscriber starts its own
     * refreshTokenAsync call.
     */
    @Synchronized
    fun refreshToken(): Single<String> {
        if (refreshObservable == null) {
            refreshObservable = Single.create { emitter ->
                if (portal.credential is OAuthTokenCredential) {
                    val futureResult = (portal.credential as OAuthTokenCredential).refreshTokenAsync()
                    futureResult.onDone {
                        refreshObservable = null
                        // Success emits the result turned into a String through a template.
                        // Failure passes on the future's exception.
                        if (it.exception != null) emitter.onError(it.exception!!) else emitter.onSuccess("${it.result}")
                    }
                } else {
                    // Cleared before signalling the error so a later call can build a new Single.
                    refreshObservable = null
                    emitter.onError(IllegalStateException("Portal credential is not an OAuth token credential"))
                }
            }
        }
        return refreshObservable!!
    }

    fun portalItem(itemId: String) = checkLoadStatus { PortalItem(portal, itemId) }

    fun portalItem(type: PortalItem.Type, title: String, description: String?, snippet: String?, tags: Iterable<String>) = checkLoadStatus {
        PortalItem(portal, type, title, description, snippet, tags)
    }

    fun portalUser(userName: String) = checkLoadStatus { PortalUser(portal, userName) }

    fun findItemsAsync(queryParameters: PortalQueryParameters): ListenableFuture<PortalQueryResultSet<PortalItem>> = checkLoadStatus { portal.findItemsAsync(queryParameters) }

    fun findGroupsAsync(queryParameters: PortalQueryParameters): ListenableFuture<PortalQueryResultSet<PortalGroup>> = checkLoadStatus { portal.findGroupsAsync(queryParameters) }

    fun sendRequestAsync(requestUrl: String): ListenableFuture<String> = checkLoadStatus { portal.sendRequestAsync(requestUrl) }

    fun postRequestAsync(requestUrl: String): ListenableFuture<String> = checkLoadStatus { portal.postRequestAsync(requestUrl) }

    /**
     * The map is loaded from the portal item and handed to LayersTool before it is returned.
     * runCatching followed by getOrElse { throw it } rethrows any load failure unchanged.
     */
    suspend fun getPortalMap(portalMapId: String): ArcGISMap {
        val portalItem = portalItem(portalMapId)
        return runCatching { ArcGISMap(portalItem).await() }.getOrElse { throw it }.apply {
            LayersTool.init(this)
        }
    }

    suspend fun getPortalMap(mobileMapPackage: MobileMapPackage): ArcGISMap {
        // Waits for the package to load and uses its first map. first() throws
        // NoSuchElementException when the package contains no maps.
        return runCatching { mobileMapPackage.await() }.getOrElse { throw it }.maps.first().apply {
            LayersTool.init(this)
        }
    }

    // Treats a portal that isn't loaded as unreachable.
    private fun <T> checkLoadStatus(onSuccess: () -> T): T {
        // The status is read on every call, not cached. If init has not run, reading portal throws
        // UninitializedPropertyAccessException before any status check.
        if (portal.getLoadStatus() != LoadStatus.LOADED) {
            throw UnknownHostException()
        }
        return onSuccess()
    }
}
