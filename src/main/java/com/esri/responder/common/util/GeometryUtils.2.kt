package com.esri.responder.common.util

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * Merges the extents into one WGS84 envelope. Each extent is projected to WGS84 first, so the
 * result is in degrees whatever the inputs used. With no extents, the mins stay at
 * Double.MAX_VALUE and the maxes at negative infinity.
 */
fun computeExtent(paddingFactor: Double, vararg extents: Envelope): Envelope {
    var minX = Double.MAX_VALUE
    var minY = Double.MAX_VALUE
    var maxX = Double.NEGATIVE_INFINITY
    var maxY = Double.NEGATIVE_INFINITY
    for (rawExtent in extents) {
        val extent = rawExtent.project(SpatialReferences.getWgs84()) as Envelope
        // Degenerate extents are widened by 0.001 on each side.
        var xMin = extent.xMin
        val xMax = extent.xMax
        // A zero-width side is widened by 0.001 on each side. A single point at x=10 becomes
        // 9.999..10.001, so the union never has zero width.
        if (xMin == xMax) {
            xMin -= 0.001
        }
        minX = min(minX, xMin)
        maxX = max(maxX, if (extent.xMin == extent.xMax) extent.xMax + 0.001 else extent.xMax)
        minY = min(minY, if (extent.yMin == extent.yMax) extent.yMin - 0.001 else extent.yMin)
        maxY = max(maxY, if (extent.yMin == extent.yMax) extent.yMax + 0.001 else extent.yMax)
    }
    // The padding is split evenly between the two sides. For example, a width of 2.0 with
    // paddingFactor 0.5 adds 0.5 on each side, giving a width of 3.0.
    if (paddingFactor != 0.0) {
        val halfHorizontalPadding = (maxX - minX) * paddingFactor / 2.0
        val halfVerticalPadding = (maxY - minY) * paddingFactor / 2.0
        // The absolute value means a negative factor still grows the envelope instead of shrinking
        // it.
        val effectiveHalfHorizontalPadding = halfHorizontalPadding.absoluteValue
        val effectiveHalfVerticalPadding = halfVerticalPadding.absoluteValue
        minX -= effectiveHalfHorizontalPadding
        maxX += effectiveHalfHorizontalPadding
        minY -= effectiveHalfVerticalPadding
        maxY += effectiveHalfVerticalPadding
    }
    return Envelope(minX, minY, maxX, maxY, SpatialReferences.getWgs84())
}

/**
 * Returns null when the engine throws, so callers must handle a failed projection.
 */
fun Geometry.project(spatialReference: SpatialReference): Geometry? {
    return try {
        GeometryEngine.project(this, spatialReference)
    } catch (e: ArcGISRuntimeException) {
        Log.d("Geometry", "project: Failed to project geometry", e)
        null
    }
}

fun Geometry.nearestCoordinateTo(point: Point): ProximityResult? {
    // An empty point yields null without calling the engine. Any Throwable from the engine also
    // yields null.
    return if (point.isEmpty) null else try {
        GeometryEngine.nearestCoordinate(this, point)
    } catch (e: ArcGISRuntimeException) {
        Log.e("Geometry", "GeometryEngine.nearestCoordinate failed!", e)
        Log.e("Geometry", "\tcause: ", e.cause)
        null
    } catch (e: Throwable) {
        Log.e("Geometry", "GeometryEngine.nearestCoordinate failed!", e)
        null
    }
}

fun Geometry.isInsideMapExtent(arcGISMap: ArcGISMap): Boolean {
    // The result of projectIfNecessary is not kept, so the checks below use this geometry as it
    // was.
    arcGISMap.spatialReference?.let { projectIfNecessary(it) }
    // A geometry with an empty extent counts as inside.
    return if (extent.isEmpty) {
        true
    } else {
        GeometryUtils.contains(arcGISMap.fullExtent, this)
    }
}

/**
 * The full extent of this [ArcGISMap].
 */
val ArcGISMap.fullExtent: Envelope?
    get() {
        // A map with no spatial reference has no full extent.
        val sr = spatialReference ?: return null
        val basemapExtents = basemap.baseLayers
            // Ignore layers where the full extent is empty.
            .mapNotNull { layer -> layer.fullExtent.takeIf { !it.isEmpty } }
            .mapNotNull { layer ->
                GeometryEngine.project(layer, sr) as? Envelope?
            }
        val operationalLayerExtents = flattenedOperationalLayers
            // Ignore layers where the full extent is empty.
            .mapNotNull { layer -> layer.fullExtent.takeIf { !it.isEmpty } }
            // Project the full extent to the spatial reference of the map.
            .map { layer -> GeometryEngine.project(layer, sr) as Envelope }

        return EnvelopeBuilder(sr).apply {
            (basemapExtents + operationalLayerExtents).forEach { layer ->
                unionOf(layer)
            }
        }.extent
    }

val ArcGISMap.flattenedOperationalLayers: Collection<Layer>
    get() = operationalLayers.flatMap { layer ->
        layerOrSublayers(layer)
    }

/**
 * Group layers are flattened recursively, so only non-group leaf layers are returned, in
 * depth-first order.
 */
fun layerOrSublayers(layer: Layer): Collection<Layer> = when (layer) {
    is GroupLayer -> {
        layer.layers.flatMap { layerOrSublayers(it) }
    }
    else -> {
        listOf(layer)
    }
}

/**
 * The geometry is returned unchanged when the spatial reference already matches, which avoids a
 * projection call.
 */
fun Geometry.projectIfNecessary(spatialReference: SpatialReference): Geometry = when (spatialReference) {
    this.spatialReference -> this
    else -> GeometryEngine.project(this, spatialReference)
}

// Plain-call form of the extension above, in the shape some callers use.

@JvmName("isInsideMapExtentOf")
fun isInsideMapExtent(geometry: Geometry, arcGISMap: ArcGISMap): Boolean = geometry.isInsideMapExtent(arcGISMap)
