package com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage

import android.view.MotionEvent
import android.view.View
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.common.util.GeometryUtils
import kotlin.math.roundToInt

/**
 * The map's touch listener while a geomessage is created: in point mode a tap places the point,
 * otherwise a finger stroke draws a free-hand polyline. The point and drawing graphics are kept in
 * graphicsOverlay.
 */
class CreateGeomessageMapViewOnTouchListener(
    private val onPoint: (Point) -> Unit,
    private val onDrawing: (Polyline) -> Unit,
    private val graphicsOverlay: GraphicsOverlay,
    private val defaultColor: Int,
    private val mapView: MapView
) : DefaultMapViewOnTouchListener(mapView.context, mapView) {

    var createPointMode: Boolean = true

    private val strokePoints = mutableListOf<Point>()
    private var pointGraphic: Graphic? = null
    private var drawingGraphic: Graphic? = null
    private var drawingBeforeStroke: Graphic? = null

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        if (createPointMode) {
            toMapPoint(event)?.let(onPoint)
            return true
        }
        return super.onSingleTapConfirmed(event)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Two fingers still pan and zoom; one finger draws when not in point mode.
        if (createPointMode || event.pointerCount > 1) {
            return super.onTouch(v, event)
        }
        val point = toMapPoint(event) ?: return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                drawingBeforeStroke = drawingGraphic
                strokePoints.clear()
                strokePoints.add(point)
            }
            MotionEvent.ACTION_MOVE -> {
                strokePoints.add(point)
                GeometryUtils.polylineFromPoints(strokePoints)?.let { showDrawing(it, defaultColor, false) }
            }
            MotionEvent.ACTION_UP -> {
                strokePoints.add(point)
                // The stroke shown while the finger moved is taken off and the drawing shown before
                // it is put back, so a tap or a stroke that the view refuses leaves that drawing on
                // the map; a drawing that the view takes replaces it when the view shows it.
                removeDrawing()
                drawingBeforeStroke?.let {
                    drawingGraphic = it
                    graphicsOverlay.graphics.add(it)
                }
                // A stroke of fewer than two distinct points is a tap, not a drawing.
                if (strokePoints.distinct().size > 1) {
                    GeometryUtils.polylineFromPoints(strokePoints)?.let(onDrawing)
                }
                strokePoints.clear()
            }
        }
        return true
    }

    fun setPoint(point: Point, color: Int) {
        removePoint()
        pointGraphic = Graphic(point, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, 14f))
        graphicsOverlay.graphics.add(pointGraphic)
    }

    fun removePoint() {
        pointGraphic?.let { graphicsOverlay.graphics.remove(it) }
        pointGraphic = null
    }

    fun setDrawing(drawing: Polyline, color: Int, filled: Boolean) = showDrawing(drawing, color, filled)

    fun removeDrawing() {
        drawingGraphic?.let { graphicsOverlay.graphics.remove(it) }
        drawingGraphic = null
    }

    private fun showDrawing(drawing: Polyline, color: Int, filled: Boolean) {
        removeDrawing()
        val outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 3f)
        val polygon = if (filled) GeometryUtils.polygonFromPoints(drawing.parts.partsAsPoints) else null
        drawingGraphic = if (polygon != null) {
            Graphic(polygon, SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, color and 0x00FFFFFF or 0x55000000, outline))
        } else {
            Graphic(drawing, outline)
        }
        graphicsOverlay.graphics.add(drawingGraphic)
    }

    private fun toMapPoint(event: MotionEvent): Point? =
        mapView.screenToLocation(android.graphics.Point(event.x.roundToInt(), event.y.roundToInt()))
}
