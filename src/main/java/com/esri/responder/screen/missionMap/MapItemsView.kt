/*
 * Draws a mission's live data on an ArcGIS MapView and turns taps on the map into selection
 * callbacks. Four graphics overlays, one per GraphicsType, hold member locations, geomessages,
 * tasks and reports; start() adds them to the map and launches coroutines that collect database
 * and presence flows, and each update diffs the overlay against the new data by the id stored in
 * each graphic's attributes. Each overlay has its own lock object, taken whenever its graphic list
 * is read or changed, because flows are collected on COMPUTATION threads while symbol futures
 * finish in their own callbacks. A tap identifies graphics in all four overlays and popups from
 * operational layers, then calls one detail callback, the multi-select callback or the deselect
 * callback depending on the number of hits. stop() empties and removes the overlays and cancels
 * the coroutines.
 */
package com.esri.responder.screen.missionMap

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.MotionEvent
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.SubtypeFeatureLayer
import com.esri.arcgisruntime.layers.SubtypeSublayer
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.CompositeSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.network.arcgis.toPoint
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.computeExtent
import com.esri.responder.common.util.createThumbnailBitmap
import com.esri.responder.common.util.geomessageSketchJsonToGraphic
import com.esri.responder.common.util.getBitmapThumbnail
import com.esri.responder.common.util.getDefaultBitmap
import com.esri.responder.common.util.onDone
import com.esri.responder.common.util.selfMember
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

/**
 * Inherits the default map gestures; the body uses the superclass's mMapView field, since the
 * constructor parameter of that name is only passed through. The show* callbacks receive the id
 * (username for members) of a single tapped item, showMultiDetailsSelect gets every hit when there
 * is more than one, and onItemsDeselected runs when a tap hits nothing.
 */
class MapItemsView(
    internal val missionId: String,
    internal val showMemberDetails: (String) -> Unit,
    internal val showGeomessageDetails: (String) -> Unit,
    internal val showTaskDetails: (String) -> Unit,
    internal val showReportDetails: (String) -> Unit,
    internal val showMapElementDetails: (MapElement) -> Unit,
    internal val showMultiDetailsSelect: (SelectMapItemsInfo) -> Unit,
    internal val onItemsDeselected: () -> Unit,
    mMapView: MapView,
) : DefaultMapViewOnTouchListener(mMapView.context, mMapView) {
    /**
     * Each entry owns one overlay in graphicsInfoMap; a caller names the kind of item with this
     * value in the zoom, select and visibility methods.
     */
    enum class GraphicsType {
        MEMBER_LOCATION,
        GEOMESSAGE,
        TASK,
        REPORT
    }

    /**
     * Pairs an overlay with the monitor object that guards its graphic list.
     */
    data class GraphicsInfo(val graphicsOverlay: GraphicsOverlay, val graphicsLock: Any)

    /**
     * Latest reports and report forms together, since a report's symbol depends on its form and
     * either flow may change first.
     */
    data class ReportData(
        val reports: Set<Report> = setOf(),
        val reportForms: Set<ReportForm> = setOf()
    )

    /**
     * Links a MapElement built from an identify popup to the layer and popup it came from, so the
     * feature can be selected later.
     */
    data class MapElementInfo(
        val id: String,
        val mapElement: MapElement,
        val layerContent: LayerContent,
        val popup: Popup
    )

    /**
     * Every hit of one tap, split by kind; passed to showMultiDetailsSelect.
     */
    data class SelectMapItemsInfo(
        val selectedMemberUsernames: Set<String>,
        val selectedGeomessageIds: Set<String>,
        val selectedTaskIds: Set<String>,
        val selectedReportIds: Set<String>,
        val selectedMapElements: Set<MapElement>
    )

    companion object {
        /**
         * Log tag for the member location messages.
         */
        private const val TAG = "MapItemView"
        /**
         * Attribute key under which each graphic stores its id; getGraphicMap indexes overlays by
         * it, and graphics without it are ignored.
         */
        private const val GRAPHIC_ID = "graphic_id"
        /**
         * Attribute key recording which symbol a graphic was drawn with: a member graphic
         * constant, a task status tag or a report form id, so updates rebuild a symbol only when
         * this value changes.
         */
        private const val GRAPHIC_SYMBOL_NAME = "symbol_name"
        /**
         * Symbol name for a member who shares no team with the local user.
         */
        private const val MEMBER_GRAPHIC = "member_graphic"
        /**
         * Symbol name for a member who shares a team with the local user, or for any member when
         * the mission has no teams.
         */
        private const val TEAM_MEMBER_GRAPHIC = "team_member_graphic"
    }

    /**
     * Guards start() and stop() so the overlays are added and removed only once per cycle.
     */
    private var isGraphicAdded: Boolean = false
    /**
     * Owns the coroutines started by start() and onSingleTapConfirmed; stop() cancels it.
     */
    private val parentJob = ParentJob()

    internal val db: ResponderDatabaseMediator = KoinInjector.koin().get()
    private val sessionInfo: ResponderSessionInfoRepository = KoinInjector.koin().get()
    internal val server: AggregateServerMediator = KoinInjector.koin().get()
    /**
     * The local user; its own presence is filtered out everywhere and its username decides team
     * membership.
     */
    internal val selfUser = sessionInfo.selfMember()

    /**
     * Replaced in start() and then refilled in place by observeMembers; used to find a member's
     * names for the initials symbol.
     */
    internal var missionMembers = mutableListOf<Member>()
    /**
     * Refilled by observeTeams; an empty list makes every member count as a team member.
     */
    internal var missionTeams = mutableListOf<Team>()

    /**
     * Presence list last applied, without the local user.
     */
    internal var currentStatusList = setOf<MemberPresence>()

    /**
     * One dynamic-mode overlay per GraphicsType, each with its own lock object.
     */
    internal val graphicsInfoMap = mapOf(
        GraphicsType.MEMBER_LOCATION to GraphicsInfo(
            GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC),
            Any()
        ),
        GraphicsType.GEOMESSAGE to GraphicsInfo(
            GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC),
            Any()
        ),
        GraphicsType.TASK to GraphicsInfo(
            GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC),
            Any()
        ),
        GraphicsType.REPORT to GraphicsInfo(
            GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC),
            Any()
        ),
    )

    /**
     * Usernames for which a member graphic was created or requested; insertion ordered. A username
     * enters it before its symbol future completes.
     */
    private val displayedUsersSet = linkedSetOf<String>()

    internal var reportData = ReportData()

    /**
     * The reports and the report forms are observed on two threads of COMPUTATION. Each change of
     * reportData, and the update of the graphics from it, holds this lock, so neither change is
     * lost to the other.
     */
    private val reportDataLock = Any()

    /**
     * Report form id to the symbol built for it, so later report updates can reuse it without
     * building the bitmap again.
     */
    internal var reportFormIdSymbolCache = linkedMapOf<String, PictureMarkerSymbol>()

    /**
     * Returns a snapshot, taken under the overlay's lock, mapping GRAPHIC_ID to graphic. For
     * example an overlay holding graphics with ids "a" and "b" plus one without an id gives a
     * two-entry map. Later changes to the overlay do not show up in the returned map.
     */
    private fun getGraphicMap(type: GraphicsType): Map<String, Graphic> {
        val graphicsInfo = graphicsInfoMap.getValue(type)
        return synchronized(graphicsInfo.graphicsLock) {
            // If two graphics share an id, toMap keeps the later one.
            graphicsInfo.graphicsOverlay.graphics.filter {
                (it.attributes[GRAPHIC_ID] as String?) != null
            }.map {
                it.attributes[GRAPHIC_ID] as String to it
            }.toMap()
        }
    }

    /**
     * Must be called before data appears on the map; repeated calls do nothing until stop() runs.
     */
    fun start() {
        if (!isGraphicAdded) {
            isGraphicAdded = true

            // Clears the record of drawn members because the overlays start out with no member
            // graphics here.
            displayedUsersSet.clear()

            // Each overlay is added in the order of graphicsInfoMap, so later types are drawn
            // above earlier ones.
            graphicsInfoMap.forEach { (_, graphicsInfo) ->
                mMapView.graphicsOverlays.add(graphicsInfo.graphicsOverlay)
            }

            // filter out self status
            currentStatusList = server.missionMemberPresence.value
                .filter { it.memberUserName != selfUser.userName }
                .toSet()

            // Members and teams are loaded before the collectors launch, so the first presence
            // update can already look up names and team membership.
            missionMembers = db.memberDao.getAllByMissionId(missionId).toMutableList()

            missionTeams = db.teamDao.getAllByMissionId(missionId).toMutableList()

            // Seven collectors run concurrently and independently; their order of first emission
            // is not fixed.
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeMemberPresence() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeMembers() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeTeams() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeGeomessages() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeTasks() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeReports() }
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { observeReportForms() }
        }
    }

    /**
     * Every presence emission is applied without the local user, so the local user never gets a
     * member graphic.
     */
    private suspend fun observeMemberPresence() {
        server.missionMemberPresence.collect { presenceList ->
            updateMemberStatus(presenceList.filter { it.memberUserName != selfUser.userName }.toSet())
        }
    }

    /**
     * Refills the member list in place, then rechecks team symbols since a new member list may
     * change who can be found.
     */
    private suspend fun observeMembers() {
        db.memberDao.getAllByMissionIdFlow(missionId).collect { members ->
            missionMembers.clear()
            missionMembers.addAll(members)
            updateTeamGraphicStates()
        }
    }

    /**
     * Team changes can move a member between team and non-team symbols, so every drawn member is
     * rechecked.
     */
    private suspend fun observeTeams() {
        db.teamDao.getAllByMissionIdFlow(missionId).collect { teams ->
            missionTeams.clear()
            missionTeams.addAll(teams)
            updateTeamGraphicStates()
        }
    }

    /**
     * Messages without a sketch are dropped here, which is the precondition updateGeomessages
     * needs for its non-null assertion.
     */
    private suspend fun observeGeomessages() {
        db.messageDao.getAllByMissionIdFlow(missionId).collect { messages ->
            updateGeomessages(messages.filter { it.geomessageSketchJson != null })
        }
    }

    private suspend fun observeTasks() {
        db.taskDao.getAllByMissionIdFlow(missionId).collect { tasks ->
            updateTasks(tasks)
        }
    }

    /**
     * The report emission and the symbol update happen under reportDataLock, so a report form
     * change cannot interleave with them.
     */
    private suspend fun observeReports() {
        db.reportDao.getAllByMissionIdFlow(missionId).collect { reports ->
            synchronized(reportDataLock) {
                reportData = reportData.copy(reports = reports.toSet())
                updateReports(reportData)
            }
        }
    }

    /**
     * Replacing the cache here makes updateReports build a fresh symbol for every form on this
     * pass.
     */
    private suspend fun observeReportForms() {
        db.reportFormDao.getAllByMissionIdFlow(missionId).collect { reportForms ->
            synchronized(reportDataLock) {
                // drop cached symbols so that changed forms get new ones
                reportFormIdSymbolCache = linkedMapOf()
                reportData = reportData.copy(reportForms = reportForms.toSet())
                updateReports(reportData)
            }
        }
    }

    /**
     * Graphics are cleared before each overlay is removed, so a later start() adds empty overlays.
     * The job is cancelled even if start() was never called.
     */
    fun stop() {
        if (isGraphicAdded) {
            isGraphicAdded = false

            graphicsInfoMap.forEach { (_, graphicsInfo) ->
                graphicsInfo.graphicsOverlay.graphics.clear()
                mMapView.graphicsOverlays.remove(graphicsInfo.graphicsOverlay)
            }
        }

        parentJob.cancel()
    }

    /**
     * Returns the extent of the graphic with this id passed through computeExtent with 0.1, or
     * null when the overlay has no graphic with that id.
     */
    fun getItemEnvelop(type: GraphicsType, id: String): Envelope? {
        val graphicsMap = getGraphicMap(type)

        return if (graphicsMap.containsKey(id)) {
            graphicsMap[id]?.let { graphic ->
                computeExtent(0.1, graphic.geometry.extent)
            }
        } else null
    }

    /**
     * Collects the extents of the ids that have a graphic and skips the rest; for ids {"a","x"}
     * where only "a" is drawn, the result comes from "a" alone. Null when none are found.
     */
    fun getItemsEnvelop(type: GraphicsType, ids: Set<String>): Envelope? {
        val graphicsMap = getGraphicMap(type)

        val envelopes = ids.mapNotNull { id ->
            if (graphicsMap.containsKey(id)) {
                graphicsMap[id]?.geometry?.extent
            } else null
        }

        return if (envelopes.isNotEmpty()) {
            computeExtent(0.1, *envelopes.toTypedArray())
        } else null
    }

    /**
     * Combines graphic extents of every type in the map with the extents of the map elements' own
     * geometry, which is parsed from their stored JSON rather than read from an overlay.
     */
    fun getItemsEnvelop(
        selectedIdsMap: Map<GraphicsType, Set<String>>,
        mapElements: Set<MapElement> = linkedSetOf()
    ): Envelope? {
        val envelopes = mutableListOf<Envelope>()
        selectedIdsMap.entries.forEach { (type, ids) ->
            val graphicsMap = getGraphicMap(type)
            envelopes.addAll(ids.mapNotNull { id -> graphicsMap[id]?.geometry?.extent })
        }
        mapElements.forEach { mapElement ->
            envelopes.add(Geometry.fromJson(mapElement.geometryJson).extent)
        }
        return if (envelopes.isNotEmpty()) {
            computeExtent(0.1, *envelopes.toTypedArray())
        } else null
    }

    /**
     * Null when the overlay is empty or has no extent yet; otherwise the whole overlay's extent
     * passed through computeExtent.
     */
    fun getAllItemsEnvelop(type: GraphicsType): Envelope? {
        val graphicsInfo = graphicsInfoMap.getValue(type)
        val graphicsOverlay = graphicsInfo.graphicsOverlay
        if (graphicsOverlay.graphics.isEmpty()) return null

        val overlayEnvelop = graphicsOverlay.extent ?: return null

        return computeExtent(0.1, overlayEnvelop)
    }

    /**
     * Returns false, without moving the map, when no graphic with this id is drawn. The 1.2 is the
     * padding argument of setViewpointGeometryAsync.
     */
    fun zoomToItem(type: GraphicsType, id: String): Boolean {
        val envelop = getItemEnvelop(type, id)
        if (envelop != null) {
            mMapView.setViewpointGeometryAsync(envelop, 1.2)
            return true
        }

        return false
    }

    /**
     * Always returns true because the extent comes from the element's geometry JSON, not from a
     * drawn graphic.
     */
    fun zoomToItem(mapElement: MapElement): Boolean {
        val geometry = Geometry.fromJson(mapElement.geometryJson)
        zoomToEnvelop(geometry.extent)
        return true
    }

    /**
     * Animates to the combined extent over 0.5 seconds; does nothing when no selected item could
     * be located.
     */
    fun zoomToItems(
        selectedIdsMap: Map<GraphicsType, Set<String>>,
        mapElements: Set<MapElement> = linkedSetOf()
    ) {
        val envelop = getItemsEnvelop(selectedIdsMap, mapElements)
        if (envelop != null) {
            val viewpoint = Viewpoint(envelop)
            mMapView.setViewpointAsync(viewpoint, 0.5f)
        }
    }

    /**
     * Animates over 0.5 seconds to every graphic of one type; an empty overlay leaves the view
     * unchanged.
     */
    fun zoomToAllItems(type: GraphicsType) {
        val envelop = getAllItemsEnvelop(type)
        if (envelop != null) {
            val viewpoint = Viewpoint(envelop)
            mMapView.setViewpointAsync(viewpoint, 0.5f)
        }
    }

    fun zoomToEnvelop(envelope: Envelope) {
        mMapView.setViewpointGeometryAsync(envelope, 1.2)
    }

    /**
     * Clears every graphic and layer selection first by default; an id with no drawn graphic then
     * leaves nothing selected.
     */
    fun selectItem(type: GraphicsType, id: String, clearOtherSelections: Boolean = true) {
        if (clearOtherSelections) clearAllSelections()

        val graphicsMap = getGraphicMap(type)

        if (graphicsMap.containsKey(id)) {
            graphicsMap[id]?.let {
                graphicsInfoMap[type]?.graphicsOverlay?.selectGraphics(listOf(it))
            }
        }
    }

    /**
     * Works only for elements recorded in mapElementInfoIdMap by a tap; elements unknown there are
     * ignored.
     */
    fun selectItem(mapElement: MapElement, clearOtherSelections: Boolean = true) {
        if (clearOtherSelections) clearAllSelections()

        mapElementInfoIdMap[mapElement.id]?.let {
            selectMapItem(it)
        }
    }

    /**
     * Adds the selection for every listed id and map element; ids with no graphic and elements
     * absent from mapElementInfoIdMap are skipped.
     */
    fun selectItems(
        selectedIdsMap: Map<GraphicsType, Set<String>>,
        mapElements: Set<MapElement> = linkedSetOf(),
        clearOtherSelections: Boolean = true
    ) {
        if (clearOtherSelections) clearAllSelections()

        selectedIdsMap.entries.forEach { (type, ids) ->
            val graphicsMap = getGraphicMap(type)
            ids.forEach { id ->
                if (graphicsMap.containsKey(id)) {
                    graphicsMap[id]?.let { graphic ->
                        graphicsInfoMap[type]?.graphicsOverlay?.selectGraphics(listOf(graphic))
                    }
                }
            }
        }
        mapElements.forEach { mapElement ->
            mapElementInfoIdMap[mapElement.id]?.let {
                selectMapItem(it)
            }
        }
    }

    /**
     * Changes only whether the overlay is drawn; its graphics and selection stay as they are.
     */
    fun toggleVisibility(type: GraphicsType, isVisible: Boolean) {
        graphicsInfoMap.getValue(type).graphicsOverlay.isVisible = isVisible
    }

    /**
     * Returns true when any layer or graphic selection was cleared, false when nothing was
     * selected.
     */
    fun clearAllSelections(): Boolean {
        var didClearAny = false

        // Layer selections are undone for every layer recorded by selectMapItem. The recorded map
        // element infos are dropped in the same step, so selectItem(mapElement) no longer finds
        // them.
        if (selectedLayerContentList.isNotEmpty()) {
            selectedLayerContentList.forEach { layerContent ->
                deselectAll(layerContent)
            }

            selectedLayerContentList.clear()
            mapElementInfoIdMap.clear()

            didClearAny = true
        }

        // Only graphics that are currently selected are unselected, overlay by overlay.
        graphicsInfoMap.entries.forEach { (_, graphicsInfo) ->
            val selected = graphicsInfo.graphicsOverlay.selectedGraphics

            if (selected.isNotEmpty()) {
                graphicsInfo.graphicsOverlay.unselectGraphics(selected.toList())

                didClearAny = true
            }
        }

        return didClearAny
    }

    /**
     * Diffs by message id: graphics whose id is missing from the list are removed and messages
     * with no graphic get one. A message that already has a graphic keeps it unchanged even if its
     * sketch differs. Every message must have a non-null geomessageSketchJson.
     */
    internal fun updateGeomessages(geomessages: List<Message>) {
        val graphicsMap = getGraphicMap(GraphicsType.GEOMESSAGE)
        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.GEOMESSAGE)

        // remove
        val removeGeomessageIds =
            graphicsMap.keys.toMutableSet().subtract(geomessages.map { it.id })
        // The lock is taken per id, so other threads may change the overlay between removals.
        removeGeomessageIds.forEach { id ->
            synchronized(graphicsInfo.graphicsLock) {
                graphicsMap[id]?.let {
                    graphicsInfo.graphicsOverlay.graphics.remove(it)
                }
            }
        }

        // create
        val addGeomessages = geomessages.filter { !graphicsMap.containsKey(it.id) }
        addGeomessages.forEach { geomessage ->
            synchronized(graphicsInfo.graphicsLock) {
                // A sketch that geomessageSketchJsonToGraphic cannot turn into a graphic yields
                // null and the message is simply not drawn.
                val newGraphic =
                    geomessage.geomessageSketchJson!!.geomessageSketchJsonToGraphic()?.apply {
                        attributes[GRAPHIC_ID] = geomessage.id
                        // zIndex 10 lifts geomessage graphics above graphics with a lower zIndex
                        // in the same overlay.
                        zIndex = 10
                    }
                newGraphic?.let { graphicsInfo.graphicsOverlay.graphics.add(it) }
            }
        }
    }

    /**
     * Applies one presence snapshot to the member overlay. Users who were drawn but are absent
     * from the snapshot are removed first. Then, per user: drawn but no longer RESPONDER or BOTH
     * is removed; not drawn, a responder and with a location track gets a new graphic; drawn and
     * with a location track is moved. A responder without a location track, or a non-responder not
     * drawn, is left alone.
     */
    internal fun updateMemberStatus(statusList: Set<MemberPresence>) {
        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.MEMBER_LOCATION)
        val graphicsMap = getGraphicMap(GraphicsType.MEMBER_LOCATION)
        // Usernames in this snapshot, used to find drawn users who dropped out.
        val updatedUsernameList = statusList.map { it.memberUserName }

        // remove disconnected members
        val removeUsersList =
            displayedUsersSet.filter { !updatedUsernameList.contains(it) }
        removeUsersList.forEach { username ->
            removeMember(username, graphicsInfo, graphicsMap)
        }

        statusList.forEach {
            val isDisplayed = displayedUsersSet.contains(it.memberUserName)
            val isResponder =
                it.memberConnectionState == MemberPresence.MemberConnectionState.RESPONDER
                        || it.memberConnectionState == MemberPresence.MemberConnectionState.BOTH
            val hasLocationTrack = it.locationTrack != null

            if (!isResponder && isDisplayed) {
                removeMember(it.memberUserName, graphicsInfo, graphicsMap)
            } else if (hasLocationTrack && !isDisplayed && isResponder) {
                Log.d(
                    TAG, "UpdateMemberMapGraphic - " +
                            "Creating member ${it.memberUserName} location..."
                )
                displayedUsersSet.add(it.memberUserName)

                val location = it.locationTrack!!.location
                // Presence locations are read as WGS84 longitude and latitude.
                val geometry = Point(location.longitude, location.latitude, SpatialReferences.getWgs84())

                missionMembers.find { member ->
                    member.userName == it.memberUserName
                }?.let { member ->
                    val onSameTeam = if (missionTeams.isEmpty()) {
                        // No teams in mission
                        true
                    } else {
                        missionTeams.any { mission ->
                            mission.members.contains(selfUser.userName)
                                    && mission.members.contains(it.memberUserName)
                        }
                    }

                    updateMemberGraphicSymbol(member, onSameTeam, geometry)
                } ?: run {
                    Log.e(
                        TAG, "Unable to find " +
                                "${it.memberUserName} in mission member database"
                    )
                }
            } else if (hasLocationTrack && isDisplayed) {
                // Moves the existing graphic in place, keeping its symbol.
                synchronized(graphicsInfo.graphicsLock) {
                    Log.d(
                        TAG, "UpdateMemberMapGraphic - " +
                                "Updating member ${it.memberUserName} location..."
                    )
                    val location = it.locationTrack!!.location
                    val geometry =
                        Point(location.longitude, location.latitude, SpatialReferences.getWgs84())
                    graphicsMap[it.memberUserName]?.geometry = geometry
                }
            }
        }

        currentStatusList = statusList
    }

    /**
     * Removes the member graphic found in the caller's snapshot and forgets the username. When the
     * snapshot has no graphic for that user, the username stays in displayedUsersSet.
     */
    private fun removeMember(
        memberUserName: String,
        graphicsInfo: GraphicsInfo,
        graphicsMap: Map<String, Graphic>
    ) {
        synchronized(graphicsInfo.graphicsLock) {
            Log.d(
                TAG, "UpdateMemberMapGraphic - " +
                        "Removing member $memberUserName location..."
            )
            val foundGraphic = graphicsMap[memberUserName]
            if (foundGraphic != null) {
                graphicsInfo.graphicsOverlay.graphics.remove(foundGraphic)
                displayedUsersSet.remove(memberUserName)
            } else {
                Log.d(TAG, "UpdateMemberMapGraphic - Graphic does not exist, skipping")
            }
        }
    }

    /**
     * Recomputes the same-team flag for every drawn member after member or team changes,
     * rebuilding the symbol only when its recorded symbol name differs from the new one, so
     * unchanged graphics are not redrawn.
     */
    internal fun updateTeamGraphicStates() {
        val graphicsMap = getGraphicMap(GraphicsType.MEMBER_LOCATION)

        graphicsMap.forEach { (key, graphic) ->
            val onSameTeam = if (missionTeams.isEmpty()) {
                // No teams in mission
                true
            } else {
                missionTeams.any { mission ->
                    mission.members.contains(selfUser.userName)
                            && mission.members.contains(key)
                }
            }

            val newSymbolName = if (onSameTeam) TEAM_MEMBER_GRAPHIC else MEMBER_GRAPHIC
            val graphicSymbolName = graphic.attributes[GRAPHIC_SYMBOL_NAME] as? String
            if (graphicSymbolName != newSymbolName) {
                // A graphic whose username is no longer in missionMembers keeps its old symbol.
                missionMembers.find { member ->
                    member.userName == key
                }?.let { member ->
                    updateMemberGraphicSymbol(member, onSameTeam, graphic.geometry, graphic)
                }
            }
        }
    }

    /**
     * Builds the member symbol asynchronously: a team or non-team bitmap with the member's
     * initials drawn on top. With a graphic given, its symbol is swapped in place; without one, a
     * new graphic keyed by username is added. Both happen only when the symbol future yields a
     * result.
     */
    private fun updateMemberGraphicSymbol(
        member: Member,
        onSameTeam: Boolean,
        geometry: Geometry,
        graphic: Graphic? = null
    ) {
        // Size 14, white, centred text; the offsets place the initials over the bitmap.
        val text = TextSymbol(
            14f, "", Color.WHITE,
            TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE
        ).apply {
            offsetX = -0.5f
            offsetY = 14.4f
            // Initials from the first character of each name, for example "Ada" and "Lovelace"
            // give "AL".
            text = "${member.firstName[0]}${member.lastName[0]}"
        }

        val bitmap = when (onSameTeam) {
            true -> BitmapFactory.decodeResource(
                context.resources,
                R.drawable.mission_member_team
            )
            false -> BitmapFactory.decodeResource(
                context.resources,
                R.drawable.mission_member_non_team
            )
        }

        val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
            BitmapDrawable(context.resources, bitmap)
        )

        // If symbol creation yields no result, nothing is drawn or changed.
        bmpSymbolFuture.onDone { bmpSymbolResult ->
            bmpSymbolResult.result?.apply {
                offsetY = 12.2f
            }?.let { bmpSymbol ->
                // combine together symbols
                val composite = CompositeSymbol(listOf(bmpSymbol, text))

                // update map
                if (graphic != null) {
                    graphic.symbol = composite
                    graphic.attributes[GRAPHIC_SYMBOL_NAME] =
                        if (!onSameTeam) MEMBER_GRAPHIC else TEAM_MEMBER_GRAPHIC
                } else {
                    Graphic(geometry, composite).apply {
                        attributes[GRAPHIC_ID] = member.userName
                        attributes[GRAPHIC_SYMBOL_NAME] =
                            if (!onSameTeam) MEMBER_GRAPHIC else TEAM_MEMBER_GRAPHIC
                        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.MEMBER_LOCATION)
                        // New member graphics are added to the overlay under graphicsLock.
                        synchronized(graphicsInfo.graphicsLock) {
                            graphicsInfo.graphicsOverlay.graphics.add(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Diffs tasks by id. Tasks gone from the list lose their graphic. A task whose graphic was
     * drawn for the same status tag only has its point moved; otherwise a thumbnail symbol is
     * built asynchronously and, once done, the old graphic from the snapshot is replaced by a new
     * one tagged with the current status.
     */
    internal fun updateTasks(tasks: List<Task>) {
        val graphicsMap = getGraphicMap(GraphicsType.TASK)
        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.TASK)

        // remove
        val removeTaskIds = graphicsMap.keys.toMutableSet().subtract(tasks.map { it.id })

        removeTaskIds.forEach { id ->
            synchronized(graphicsInfo.graphicsLock) {
                graphicsMap[id]?.let {
                    graphicsInfo.graphicsOverlay.graphics.remove(it)
                }
            }
        }

        // create or update
        synchronized(graphicsInfo.graphicsLock) {
            tasks.forEach { task ->
                val existingGraphic = graphicsMap[task.id]

                // Example: a task drawn with status tag A that now reports A is only moved; one
                // that now reports B gets a new symbol.
                if (existingGraphic != null && existingGraphic.attributes[GRAPHIC_SYMBOL_NAME] == task.status.tag) {
                    existingGraphic.geometry =
                        task.location.toPoint(SpatialReferences.getWgs84())
                } else {
                    val bitmap = task.getBitmapThumbnail()
                    val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                        BitmapDrawable(context.resources, bitmap)
                    )
                    // Runs after the symbol future finishes, possibly after this method has
                    // returned, so the lock is taken again here.
                    bmpSymbolFuture.onDone { bmpSymbolResult ->
                        bmpSymbolResult.result?.let { bmpSymbol ->
                            synchronized(graphicsInfo.graphicsLock) {
                                // Removes the graphic captured in the snapshot at the start of
                                // updateTasks, if any, before adding the new one.
                                graphicsMap[task.id]?.let {
                                    graphicsInfo.graphicsOverlay.graphics.remove(it)
                                }
                                val graphic = Graphic(
                                    task.location.toPoint(SpatialReferences.getWgs84()),
                                    bmpSymbol
                                ).apply {
                                    attributes[GRAPHIC_ID] = task.id
                                    attributes[GRAPHIC_SYMBOL_NAME] = task.status.tag
                                }
                                graphicsInfo.graphicsOverlay.graphics.add(graphic)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes graphics of reports no longer present, then draws the reports of each form with that
     * form's symbol. A report whose reportFormId matches no form in reportData gets no new graphic
     * here.
     */
    internal fun updateReports(reportData: ReportData) {
        val graphicsMap = getGraphicMap(GraphicsType.REPORT)
        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.REPORT)

        // remove
        val removeReportIds =
            graphicsMap.keys.toMutableSet().subtract(reportData.reports.map { it.id })

        removeReportIds.forEach { id ->
            synchronized(graphicsInfo.graphicsLock) {
                graphicsMap[id]?.let {
                    graphicsInfo.graphicsOverlay.graphics.remove(it)
                }
            }
        }

        // create or update
        reportData.reportForms.forEach { reportForm ->
            val id = reportForm.id
            val reports = reportData.reports.filter { it.reportFormId == id }

            // Without a cached symbol, one is built from the form's thumbnail and cached when its
            // future completes; reports are drawn only after that.
            if (!reportFormIdSymbolCache.containsKey(id)) {
                val thumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>()
                    .reportFormThumbnailDownloader

                // Reads the current download state once; it is not watched for later changes here.
                when (val downloadedFile = thumbnailDownloader.downloadState(reportForm).value) {
                    is DownloadState.DOWNLOADED -> {
                        // DOWNLOADED uses the downloaded file's thumbnail; when no bitmap can be
                        // made from it, the form's default bitmap is used instead.
                        val bitmap = downloadedFile.filePath.createThumbnailBitmap()

                        if (bitmap != null) {
                            val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                                BitmapDrawable(context.resources, bitmap)
                            )
                            bmpSymbolFuture.onDone { bmpSymbolResult ->
                                bmpSymbolResult.result?.let { bmpSymbol ->
                                    reportFormIdSymbolCache[id] = bmpSymbol
                                    addReportGraphics(reports, bmpSymbol, id)
                                }
                            }
                        } else {
                            val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                                BitmapDrawable(context.resources, reportForm.getDefaultBitmap())
                            )
                            bmpSymbolFuture.onDone { bmpSymbolResult ->
                                bmpSymbolResult.result?.let { bmpSymbol ->
                                    reportFormIdSymbolCache[id] = bmpSymbol
                                    addReportGraphics(reports, bmpSymbol, id)
                                }
                            }
                        }
                    }

                    is DownloadState.UPDATE_AVAILABLE -> {
                        // UPDATE_AVAILABLE is handled like DOWNLOADED, using the thumbnail file
                        // already on the device.
                        val bitmap = downloadedFile.filePath.createThumbnailBitmap()

                        if (bitmap != null) {
                            val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                                BitmapDrawable(context.resources, bitmap)
                            )
                            bmpSymbolFuture.onDone { bmpSymbolResult ->
                                bmpSymbolResult.result?.let { bmpSymbol ->
                                    reportFormIdSymbolCache[id] = bmpSymbol
                                    addReportGraphics(reports, bmpSymbol, id)
                                }
                            }
                        } else {
                            val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                                BitmapDrawable(context.resources, reportForm.getDefaultBitmap())
                            )
                            bmpSymbolFuture.onDone { bmpSymbolResult ->
                                bmpSymbolResult.result?.let { bmpSymbol ->
                                    reportFormIdSymbolCache[id] = bmpSymbol
                                    addReportGraphics(reports, bmpSymbol, id)
                                }
                            }
                        }
                    }

                    else -> {
                        // Every other download state uses the form's default bitmap.
                        val bmpSymbolFuture = PictureMarkerSymbol.createAsync(
                            BitmapDrawable(context.resources, reportForm.getDefaultBitmap())
                        )
                        bmpSymbolFuture.onDone { bmpSymbolResult ->
                            bmpSymbolResult.result?.let { bmpSymbol ->
                                reportFormIdSymbolCache[id] = bmpSymbol
                                addReportGraphics(reports, bmpSymbol, id)
                            }
                        }
                    }
                }
            } else {
                // Cached symbol: reports are drawn at once, synchronously.
                val symbol = reportFormIdSymbolCache[id]!!
                addReportGraphics(reports, symbol, id)
            }
        }
    }

    /**
     * Adds or replaces report graphics under the report overlay lock. A report is redrawn only
     * when it has no graphic or its graphic was drawn for another symbol name, which for reports
     * is the form id; a report already drawn under the same name is left as is, location included.
     */
    internal fun addReportGraphics(
        reports: Collection<Report>,
        symbol: Symbol,
        graphicSymbolName: String
    ) {
        // The snapshot is taken before the lock, so a graphic added by another thread in between
        // is not seen here.
        val graphicsMap = getGraphicMap(GraphicsType.REPORT)
        val graphicsInfo = graphicsInfoMap.getValue(GraphicsType.REPORT)

        synchronized(graphicsInfo.graphicsLock) {
            reports.forEach { report ->
                val existingGraphic = graphicsMap[report.id]

                if (existingGraphic == null
                    || existingGraphic.attributes[GRAPHIC_SYMBOL_NAME] != graphicSymbolName
                ) {
                    val geometry = report.location.toPoint(SpatialReferences.getWgs84())

                    val graphic = Graphic(geometry, symbol).apply {
                        attributes[GRAPHIC_ID] = report.id
                        attributes[GRAPHIC_SYMBOL_NAME] = graphicSymbolName
                    }

                    // Removes the previous graphic only if the overlay still holds it.
                    graphicsMap[report.id]?.let { prevReportGraphic ->
                        if (graphicsInfo.graphicsOverlay.graphics.contains(prevReportGraphic)) {
                            graphicsInfo.graphicsOverlay.graphics.remove(prevReportGraphic)
                        }
                    }

                    graphicsInfo.graphicsOverlay.graphics.add(graphic)
                }
            }
        }
    }

    /**
     * Suspends until the identify of all map layers at this screen point finishes, using a 10 dp
     * tolerance, full results rather than popups only, and at most 99 results per layer, then
     * flattens layer and sublayer results into MapElementInfo values.
     */
    internal suspend fun identifyMapElements(screenPoint: android.graphics.Point): List<MapElementInfo> {
        val identify = mMapView.identifyLayersAsync(screenPoint, 10.0, false, 99)
        // suspend until the identify future is done
        val layerResults = suspendCoroutine<List<IdentifyLayerResult>> { continuation ->
            identify.addDoneListener {
                try {
                    continuation.resume(identify.get())
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
        }

        return layerResults.flatMap {
            toIdentifyInfoList(it)
        }
    }

    /**
     * Turns one identify result into element infos, then recurses into its sublayer results.
     */
    private fun toIdentifyInfoList(identifyLayerResult: IdentifyLayerResult): List<MapElementInfo> {
        val list = mutableListOf<MapElementInfo>()

        val layerContent = identifyLayerResult.layerContent

        // Popups are kept only for supported layer types that are visible and can show in the
        // legend.
        if (layerContent.isSupported()) {
            if (layerContent.isVisible && layerContent.canShowInLegend()) {
                list.addAll(
                    identifyLayerResult.popups.map { popup ->
                        val popupManager = PopupManager(context, popup)
                        popupManager.toMapElementInfo(layerContent)
                    }
                )
            }
        }

        // handle nested sublayer result if it exists
        list.addAll(identifyLayerResult.sublayerResults.flatMap { toIdentifyInfoList(it) })

        return list
    }

    /**
     * Layer types whose popups become map elements; every other layer type is ignored.
     */
    private fun LayerContent.isSupported(): Boolean = when (this) {
        is ArcGISMapImageSublayer -> true
        is ArcGISSublayer -> true
        is FeatureLayer -> true
        is SubtypeFeatureLayer -> true
        is SubtypeSublayer -> true
        else -> false
    }

    /**
     * Only FeatureLayer and SubtypeFeatureLayer have a selection to clear here; the sublayer types
     * are recorded but need no clearing.
     */
    private fun deselectAll(layerContent: LayerContent) = when (layerContent) {
        is ArcGISMapImageSublayer -> Unit
        is ArcGISSublayer -> Unit
        is FeatureLayer -> layerContent.clearSelection()
        is SubtypeFeatureLayer -> layerContent.clearSelection()
        else -> Unit
    }

    /**
     * Layers touched by selectMapItem, so clearAllSelections can undo their selection; the same
     * layer may appear more than once.
     */
    private val selectedLayerContentList = mutableListOf<LayerContent>()

    /**
     * Selects the popup's feature on feature layers and records the layer for clearAllSelections;
     * for sublayer types only the layer is recorded.
     */
    private fun selectMapItem(mapElementInfo: MapElementInfo) = when (mapElementInfo.layerContent) {
        is ArcGISMapImageSublayer -> {
            selectedLayerContentList.add(mapElementInfo.layerContent)
        }
        is ArcGISSublayer -> {
            selectedLayerContentList.add(mapElementInfo.layerContent)
        }
        is FeatureLayer -> {
            val geoElement = mapElementInfo.popup.geoElement
            if (geoElement is Feature) {
                mapElementInfo.layerContent.selectFeature(geoElement)
            }
            selectedLayerContentList.add(mapElementInfo.layerContent)
        }
        is SubtypeFeatureLayer -> {
            val geoElement = mapElementInfo.popup.geoElement
            if (geoElement is Feature) {
                mapElementInfo.layerContent.selectFeature(geoElement)
            }
            selectedLayerContentList.add(mapElementInfo.layerContent)
        }
        is SubtypeSublayer -> {
            selectedLayerContentList.add(mapElementInfo.layerContent)
        }
        else -> Unit
    }

    /**
     * Converts a popup into a MapElement and its MapElementInfo, with a fresh random id for each
     * call, so the same feature tapped twice gets two different ids.
     */
    private fun PopupManager.toMapElementInfo(layerContent: LayerContent): MapElementInfo {
        val id = UUID.randomUUID().toString()
        val name = layerContent.name
        val title = this.title
        val popup = this.popup
        val description = popup.description
        // Each displayed field becomes a label and its formatted value.
        val attributes = this.displayedFields.map {
            MapElement.Attribute(
                label = it.label,
                value = this.getFormattedValue(it)
            )
        }
        val geometryJson = popup.geoElement.geometry.toJson()
        // The popup manager's own symbol is preferred; otherwise, for a Feature in a supported
        // layer, the layer renderer's symbol for that feature is used; in every other case
        // symbolJson is null.
        val symbolJson = when {
            this.symbol != null -> this.symbol!!.toJson()
            popup.geoElement is Feature -> {
                val geoElement = popup.geoElement as? Feature

                when (layerContent) {
                    is ArcGISMapImageSublayer -> geoElement?.let {
                        layerContent.renderer.getSymbol(it).toJson()
                    }
                    is ArcGISSublayer -> geoElement?.let {
                        layerContent.renderer.getSymbol(it).toJson()
                    }
                    is FeatureLayer -> geoElement?.let {
                        layerContent.renderer.getSymbol(it).toJson()
                    }
                    is SubtypeFeatureLayer -> geoElement?.let {
                        layerContent.renderer.getSymbol(it).toJson()
                    }
                    else -> null
                }
            }
            else -> null
        }

        val mapElement = MapElement(
            id = id,
            contentTitle = name,
            title = title,
            description = description,
            attributes = attributes,
            geometryJson = geometryJson,
            symbolJson = symbolJson
        )

        return MapElementInfo(
            id = id,
            mapElement = mapElement,
            layerContent = layerContent,
            popup = popup
        )
    }

    /**
     * Map element infos by id, filled on each tap and read by selectItem and selectItems; cleared
     * by clearAllSelections only when a layer selection existed.
     */
    internal val mapElementInfoIdMap = linkedMapOf<String, MapElementInfo>()

    /**
     * Work is launched on the COMPUTATION scope and the method returns at once with the default
     * listener's result, so the tap is also passed to the standard gesture handling.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { singleTapSelection(e) }

        return super.onSingleTapConfirmed(e)
    }

    /**
     * Identifies what lies under the tap and picks the callback to call from the number of hits.
     */
    private suspend fun handleSingleTap(e: MotionEvent) {
        // Screen coordinates are rounded to whole pixels, for example x 10.6 becomes 11.
        val screenPoint = android.graphics.Point(e.x.roundToInt(), e.y.roundToInt())

        // ids of the tapped graphics, per overlay
        val selectedIdsMap = graphicsInfoMap.mapValues { (_, graphicsInfo) ->
            val identify = mMapView.identifyGraphicsOverlayAsync(
                graphicsInfo.graphicsOverlay, screenPoint, 10.0, false, 99
            )
            val overlayResult = suspendCoroutine<IdentifyGraphicsOverlayResult> { continuation ->
                identify.addDoneListener {
                    try {
                        continuation.resume(identify.get())
                    } catch (ex: Exception) {
                        continuation.resumeWithException(ex)
                    }
                }
            }
            // Only graphics carrying a string id count as hits.
            overlayResult.graphics.mapNotNull { it.attributes[GRAPHIC_ID] as? String }.toSet()
        }

        val mapElementInfos = identifyMapElements(screenPoint)
        // Tapped elements are recorded so a later selectItem(mapElement) can select their
        // features.
        mapElementInfos.forEach { mapElementInfoIdMap[it.id] = it }
        val mapElements = mapElementInfos.map { it.mapElement }.toSet()

        // Total hits; for example one task and one map element give 2, which opens the
        // multi-select.
        val selectedCount = selectedIdsMap.values.sumOf { it.size } + mapElements.size

        when {
            selectedCount == 0 -> {
                clearAllSelections()
                onItemsDeselected()
            }
            selectedCount == 1 -> {
                // With exactly one hit only one of these sets or the element set is non-empty, so
                // exactly one detail callback runs.
                selectedIdsMap.getValue(GraphicsType.MEMBER_LOCATION).firstOrNull()?.let { showMemberDetails(it) }
                selectedIdsMap.getValue(GraphicsType.GEOMESSAGE).firstOrNull()?.let { showGeomessageDetails(it) }
                selectedIdsMap.getValue(GraphicsType.TASK).firstOrNull()?.let { showTaskDetails(it) }
                selectedIdsMap.getValue(GraphicsType.REPORT).firstOrNull()?.let { showReportDetails(it) }
                mapElements.firstOrNull()?.let { showMapElementDetails(it) }
            }
            else -> {
                showMultiDetailsSelect(
                    SelectMapItemsInfo(
                        selectedMemberUsernames = selectedIdsMap.getValue(GraphicsType.MEMBER_LOCATION),
                        selectedGeomessageIds = selectedIdsMap.getValue(GraphicsType.GEOMESSAGE),
                        selectedTaskIds = selectedIdsMap.getValue(GraphicsType.TASK),
                        selectedReportIds = selectedIdsMap.getValue(GraphicsType.REPORT),
                        selectedMapElements = mapElements
                    )
                )
            }
        }
    }
}
