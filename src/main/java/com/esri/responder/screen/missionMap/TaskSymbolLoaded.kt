/*
 * Draws one task on the graphics overlay once its marker symbol result arrives. It uses the loaded
 * symbol at the task's WGS84 point, or defaultTaskSymbol when the result is null. Both branches
 * tag the graphic and replace any earlier graphic held for the task id.
 */
package com.esri.responder.screen.missionMap

import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.toPoint
import com.esri.responder.common.util.FutureResult
import com.esri.responder.common.util.defaultTaskSymbol

internal class TaskSymbolLoaded(
    private val item: Task,
    private val tasks: List<Task>,
    private val graphicMap: Map<String, Graphic?>,
    private val graphicsInfo: MapItemsView.GraphicsInfo
) : (FutureResult<PictureMarkerSymbol?>) -> Unit {
    override fun invoke(futureResult: FutureResult<PictureMarkerSymbol?>) {
        if (futureResult.result != null) {
            val graphic =
                Graphic(item.location.toPoint(SpatialReferences.getWgs84()), futureResult.result)
            // graphic_id carries the task id, while symbol_name carries the status tag here and
            // default_graphic in the fallback branch.
            graphic.attributes["graphic_id"] = item.id
            graphic.attributes["symbol_name"] = item.status.tag
            val prevGraphic = graphicMap[item.id]
            // The old graphic is removed only if it is still in the overlay; graphicMap is only
            // read, and the new graphic is not stored in it.
            if (prevGraphic != null && graphicsInfo.graphicsOverlay.graphics.contains(prevGraphic))
                graphicsInfo.graphicsOverlay.graphics.remove(prevGraphic)
            graphicsInfo.graphicsOverlay.graphics.add(graphic)
        } else {
            val graphic: Graphic = defaultTaskSymbol(item)
            graphic.attributes["graphic_id"] = item.id
            graphic.attributes["symbol_name"] = "default_graphic"
            val prevGraphic = graphicMap[item.id]
            if (prevGraphic != null && graphicsInfo.graphicsOverlay.graphics.contains(prevGraphic))
                graphicsInfo.graphicsOverlay.graphics.remove(prevGraphic)
            graphicsInfo.graphicsOverlay.graphics.add(graphic)
        }
    }
}
