/*
 * Works out what a tap hit and opens the matching details on the UI thread. Each overlay in
 * graphicsInfoMap is hit-tested in turn, and the ids of the graphics it hits are gathered per
 * GraphicsType. Map elements are identified on their own. The total count then picks one branch: a
 * single hit opens its own details, several hits open the multi-select view, and no hits falls
 * through to clearing the selection.
 */
package com.esri.responder.screen.missionMap

import android.view.MotionEvent
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.toAndroidPoint
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType.GEOMESSAGE
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType.MEMBER_LOCATION
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType.REPORT
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType.TASK
import com.esri.responder.screen.missionMap.MapItemsView.SelectMapItemsInfo
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import kotlinx.coroutines.withContext

/**
 * Processes the tap identification and invokes the appropriate show command depending on selection.
 */
internal suspend fun MapItemsView.singleTapSelection(e: MotionEvent) {
  // Every GraphicsType starts with an empty set, so the getValue calls below cannot throw for a
  // type that has no overlay. The sets also drop duplicate ids.
  val selectInfoMap = GraphicsType.values().associateWith { mutableSetOf<String>() }

  // Each overlay is queried synchronously through get(), with a tolerance of 10.0, popups not
  // required and at most 99 results.
  graphicsInfoMap.forEach { (type, info) ->
    val featureResult = mMapView.identifyGraphicsOverlayAsync(info.graphicsOverlay, e.toAndroidPoint(), 10.0, false, 99).get()

    // An overlay whose identify fails adds nothing, but the other overlays are still checked.
    if (featureResult.error == null) {
      featureResult.graphics.forEach { g ->
        val id = g.attributes["graphic_id"] as? String
        if (id != null) {
          selectInfoMap.getValue(type) += id
          // This selects every graphic the overlay returned, not just the one with an id.
          info.graphicsOverlay.selectGraphics(featureResult.graphics)
        }
      }
    }
  }

  // These results count toward the total just like the graphic ids.
  val mapElementsResult = identifyMapElements(e.toAndroidPoint())

  // Example: one task id and no other hits gives a total of 1. Two report ids give a total of 2.
  val totalInfosSelect = selectInfoMap.getValue(MEMBER_LOCATION).size +
          selectInfoMap.getValue(GEOMESSAGE).size +
          selectInfoMap.getValue(TASK).size +
          selectInfoMap.getValue(REPORT).size +
          mapElementsResult.size

  // Each single flag needs a total of exactly 1, so at most one of these flags can be true.
  val singleMemberSelect = totalInfosSelect == 1 && selectInfoMap.getValue(MEMBER_LOCATION).size == 1
  val singleGeomessageSelect = totalInfosSelect == 1 && selectInfoMap.getValue(GEOMESSAGE).size == 1
  val singleTaskSelect = totalInfosSelect == 1 && selectInfoMap.getValue(TASK).size == 1
  val singleReportSelect = totalInfosSelect == 1 && selectInfoMap.getValue(REPORT).size == 1
  val singleMapElementSelect = totalInfosSelect == 1 && mapElementsResult.size == 1
  // Example: two report ids give a total of 2, which sets no single flag but has a non-empty set,
  // so this flag is true. With no hits at all it stays false.
  val multiInfoSelect =
    !singleMemberSelect && !singleGeomessageSelect && !singleTaskSelect && !singleReportSelect && !singleMapElementSelect && (selectInfoMap.any { it.value.isNotEmpty() } || mapElementsResult.isNotEmpty())

  withContext(CoroutineDispatchers.UI) { // Handling UI stuff must be on the UI thread.
    when {
      singleMemberSelect -> showMemberDetails(selectInfoMap.getValue(MEMBER_LOCATION).first())
      singleGeomessageSelect -> {
        showGeomessageDetails(selectInfoMap.getValue(GEOMESSAGE).first())
      }
      singleTaskSelect -> showTaskDetails(selectInfoMap.getValue(TASK).first())
      singleReportSelect -> showReportDetails(selectInfoMap.getValue(REPORT).first())
      // Map elements are stored by id so they can be looked up after the multi-select view is
      // shown.
      multiInfoSelect -> { // >1 selection in the view = multi select/details
        val mapElementSet: MutableSet<MapElement> = mutableSetOf()
        mapElementsResult.forEach {
          mapElementSet += it.mapElement
          mapElementInfoIdMap[it.id] = it // populate mapElementInfoIdMap with results
        }

        showMultiDetailsSelect(
          SelectMapItemsInfo(
            selectInfoMap.getValue(MEMBER_LOCATION),
            selectInfoMap.getValue(GEOMESSAGE),
            selectInfoMap.getValue(TASK),
            selectInfoMap.getValue(REPORT),
            mapElementSet
          )
        )
      }
      // This flag is exclusive with the earlier ones, so its place after the multi branch does not
      // change the outcome.
      singleMapElementSelect -> {
        val mapElementInfo = mapElementsResult.first()
        // make sure to add to map for lookup later
        mapElementInfoIdMap[mapElementInfo.id] = mapElementsResult.first()
        showMapElementDetails(mapElementInfo.mapElement)
      }
      // clearAllSelections() runs only when nothing above matched, and onItemsDeselected is called
      // only if it returns true.
      clearAllSelections() -> onItemsDeselected()
      else -> Unit
    }
  }
}
