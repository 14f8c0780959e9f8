package com.esri.responder.common.util

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.ImmutablePart
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Multipart
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.PolygonBuilder
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object GeometryUtils {

    private val TAG = GeometryUtils::class.java.simpleName

    /**
     * Creates a new envelope expanded by the specified deltas on each side, centered at the same point as the
     * specified envelope.
     */
    fun createEnvelope(envelope: Envelope?, deltaX: Double, deltaY: Double): Envelope? {
        var newEnvelope: Envelope? = envelope
        envelope?.let {
            // A null or empty envelope is returned as it is. Otherwise the result grows by delta
            // on each side. Example: width 10 with deltaX 2 becomes 14.
            if (!it.isEmpty) {
                // create an envelope that is expanded by the specified delta on all sides
                newEnvelope = createEnvelope(it.center, deltaX * 2 + it.width, it.height + deltaY * 2)
            }
        }
        return newEnvelope
    }

    /**
     * Creates a new envelope that is the same as the specified envelope, only opened or closed by the specified percentage.
     */
    fun createEnvelope(envelope: Envelope, percentageOfOriginal: Float): Envelope {
        // Example: a percentage of 0.5 halves the width and height around the same center, and 2.0
        // doubles them.
        return createEnvelope(envelope.center, envelope.width * percentageOfOriginal,
                envelope.height * percentageOfOriginal)
    }

    /**
     * Creates an envelope of the specified size, centered at the given point.
     */
    fun createEnvelope(center: Point, width: Double, height: Double): Envelope {
        val halfWidth = width / 2.0
        val halfHeight = height / 2.0
        val maxPt = Point(center.x + halfWidth, center.y + halfHeight, center.spatialReference)
        val minPt = Point(center.x - halfWidth, center.y - halfHeight, center.spatialReference)
        return Envelope(maxPt, minPt)
    }

    /**
     * Returns the last point in the polyline's last part.
     */
    fun getLastPoint(polyline: Polyline): Point {
        val parts = polyline.parts
        // An empty polyline makes last() throw NoSuchElementException.
        return parts.partsAsPoints.last()
    }

    /**
     * Returns the union of envelopes.

     * @param envelopes Collection of envelopes to join. May contain null envelopes.
     * *
     * @return the union of the envelopes in the same projection as the first geometry.
     */
    fun unionEnvelopes(envelopes: Collection<Envelope?>?): Envelope? {
        if (envelopes.isNullOrEmpty()) {
            return null
        }

        // The result takes the spatial reference of the first element only. If the first element
        // is null, the builder's reference is null too. The other envelopes are not projected
        // before their bounds are merged.
        val builder = EnvelopeBuilder(envelopes.first()?.spatialReference)
        envelopes.forEach {
            if (it == null || it.isEmpty) {
                return@forEach
            }

            // The first non-empty envelope seeds all four bounds. Merging with the empty builder's
            // bounds would not give its extent.
            if (builder.isEmpty) {
                builder.setXMin(it.xMin)
                builder.setYMin(it.yMin)
                builder.setXMax(it.xMax)
                builder.setYMax(it.yMax)
            } else {
                builder.setXMin(Math.min(builder.xMin, it.xMin))
                builder.setYMin(Math.min(builder.yMin, it.yMin))
                builder.setXMax(Math.max(builder.xMax, it.xMax))
                builder.setYMax(Math.max(builder.yMax, it.yMax))
            }
        }
        // If every element is null or empty, this returns the builder's empty geometry, not null.
        return builder.toGeometry()
    }

    /**
     * @return true if the envelope has no X or Y dimension.
     */
    fun isZeroDimension(envelope: Envelope): Boolean {
        return envelope.width == 0.0 && envelope.height == 0.0
    }

    /**
     * Calculates the shortest path between two input points along an ellipsoid.
     *
     * @param point1 the first input point
     * @param point2 the second input point
     * @param distanceUnit the unit of the result geodesic distance
     * @param azimuthUnit the unit of forward and reverse azimuth
     * @param curveType the geodetic curve type
     * @return the geodetic distance, or NaN if input values invalid or caught exception.
     */
    @JvmOverloads
    fun distanceGeodesic(point1: Point?, point2: Point?,
                         distanceUnit: LinearUnit? = LinearUnit(LinearUnitId.METERS),
                         azimuthUnit: AngularUnit? = AngularUnit(AngularUnitId.DEGREES),
                         curveType: GeodeticCurveType? = GeodeticCurveType.GEODESIC): Double {
        // check both reference and spatial reference of point parameters != null else return NaN
        if (point1 == null || point1.spatialReference == null || point2 == null || point2.spatialReference == null) {
            return Double.NaN
        }

        try {
            // project point1 into point2's spatial reference, in order to be able to perform geodesic operation
            val pt1 = GeometryEngine.project(point1, point2.spatialReference) as Point

            // geodetic distance between points
            val result = GeometryEngine.distanceGeodetic(pt1, point2, distanceUnit, azimuthUnit, curveType)
            // A null result falls through to the NaN returned below.
            result?.let {
                return it.distance
            }
        } catch (e: ArcGISRuntimeException) {
            Log.e(TAG, "getDistance: distanceGeodesic failed! ", e)
        }
        return Double.NaN
    }

    /**
     * @return true if within is geometrically contained within container.
     * Returns false if either geometry is null, if within cannot be projected, or on error.
     */
    fun contains(container: Geometry?, within: Geometry?): Boolean {
        if (container == null || within == null) {
            return false
        }

        try {
            // within is projected into container's reference so both sides of the test share
            // coordinates.
            val projectedWithin = GeometryEngine.project(within, container.spatialReference)
            if (projectedWithin == null) {
                Log.d(TAG, "contains: failed to project within parameter")
                return false
            }

            // Both geometries are normalized so shapes crossing the antimeridian compare in one
            // longitude range.
            return GeometryEngine.contains(GeometryEngine.normalizeCentralMeridian(container),
                    GeometryEngine.normalizeCentralMeridian(projectedWithin))
        } catch (e: ArcGISRuntimeException) {
            Log.e(TAG, "contains: failed!", e)
        }
        return false
    }

    /**
     * Densifies the geometry if it has curves.
     *
     * If no curves are found, the original geometry is returned.
     */
    fun densifyIfHasCurves(geometry: Geometry): Geometry {
        if (!geometry.hasCurves()) {
            return geometry
        }

        // densify the geometry using a max segment length equal to the larger of the envelope's
        // width or height divided by fifty
        val extent =  geometry.extent
        val width = extent.xMax - extent.xMin
        val height = extent.yMax - extent.yMin

        val maxSegmentLength = Math.max(width, height)
        val denominator = 50.0
        // Extents at or below 50 units densify with a 1.0 maximum segment length instead of a
        // smaller one. Example: a 500 by 200 extent gives 500 / 50 = 10, while a 40 by 30 extent
        // gives 1.0.
        val ratio = if (maxSegmentLength > denominator) maxSegmentLength / denominator else 1.0
        return GeometryEngine.densify(geometry, ratio)
    }

    /**
     * Projects a geometry into the specified spatial reference.
     * On error null is returned.
     */
    fun project(geometry: Geometry?, spatialReference: SpatialReference?) : Geometry? {
        try {
            return GeometryEngine.project(geometry, spatialReference)
        } catch (e: ArcGISRuntimeException) {
            Log.d(TAG, "Failed to project geometry", e)
        }
        return null
    }

    /**
     * Returns a polyline constructed from the specified points.
     */
    fun polylineFromPoints(points: Iterable<Point>): Polyline? {
        // An empty iterable gives null. Otherwise all points use the first point's spatial
        // reference.
        points.firstOrNull()?.let {
            val builder = PolylineBuilder(it.spatialReference)
            points.forEach { pt ->
                builder.addPoint(pt)
            }
            return builder.toGeometry()
        }
        return null
    }

    /**
     * @return the polygon formed by the specified points.
     */
    fun polygonFromPoints(points: Iterable<Point>?): Polygon? {
        // null and empty inputs both give null. The ring is closed by the polygon builder.
        points?.firstOrNull()?.let {
            val builder = PolygonBuilder(it.spatialReference)
            points.forEach { pt ->
                builder.addPoint(pt)
            }
            return builder.toGeometry()
        }
        return null
    }

    /**
     * Generalizes the specified line to the specified ratio.
     * @param factor the ratio of length to apply as the window to drop bends.
     * *
     * @return the generalized geometry, or null on error, or if did not get a polyline
     */
    fun generalize(polyline: Polyline?, factor: Double): Polyline? {
        try {
            val length = GeometryEngine.length(polyline)
            // The allowed deviation scales with the line's length. Example: a length of 1000 with
            // factor 0.05 gives a deviation of 50. Any throwable, including a null polyline,
            // yields null.
            var maxDeviation = length * factor
            val geometry = GeometryEngine.generalize(polyline, maxDeviation, true)
            return geometry as? Polyline
        } catch (e: Throwable) {
            Log.e(TAG, "generalize: ", e)
        }
        return null
    }

    /**
     * Applies the Chaikin line smoother to the first part of the polyline.
     */
    fun chaikinSmooth(polyline: Polyline, iterations: Int): Polyline? {
        val sr = polyline.spatialReference
        val polylineBuilder = PolylineBuilder(sr)

        if (polyline.parts.isEmpty()) {
            return polylineBuilder.toGeometry()
        }

        var iterationList: MutableList<Point>
        val part = getPartPoints(polyline, 0)
        // An empty first part gives an empty polyline with the input's spatial reference, not
        // null.
        if (part != null && part.toList().isNotEmpty()) {
            iterationList = ArrayList(part.toList())
        } else {
            return polylineBuilder.toGeometry()
        }

        // Each pass keeps the first point and replaces every segment with two points at 1/4 and
        // 3/4 along it. n points become 2(n-1) + 1. The original last point is dropped, so the end
        // moves in toward the last segment's 3/4 point. With zero or negative iterations, the
        // part's points are returned unchanged.
        for (i in 0..iterations - 1) {
            val newIteration = ArrayList<Point>()
            newIteration.add(iterationList[0])
            val endPoint = iterationList.size - 1
            for (j in 0..endPoint - 1) {
                val pt0 = iterationList[j]
                val pt1 = iterationList[j + 1]
                // q = 0.75*P0 + 0.25*P1
                val q = Point(pt0.x * 0.75 + pt1.x * 0.25,
                        pt0.y * 0.75 + pt1.y * 0.25, sr)
                // r = 0.25*P0 + 0.75*P1
                val r = Point(pt0.x * 0.25 + pt1.x * 0.75,
                        pt0.y * 0.25 + pt1.y * 0.75, sr)
                newIteration.add(q) // add to iterationList in order
                newIteration.add(r) // add to iterationList in order
            }

            iterationList = newIteration // run the next instance's iteration on the incremented values
        }

        polylineBuilder.addPoints(iterationList)
        return polylineBuilder.toGeometry()
    }

    /**
     * @return true if the first part has at least four points and its ends are close relative to the line's length.
     */
    fun polylineCanBeFilled(polyline: Polyline): Boolean {
        val parts = polyline.parts
        if (parts.isEmpty()) {
            return false
        }

        val part = parts[0]
        // Fewer than four vertices cannot enclose an area worth fitting, even when the ends meet.
        if (part.pointCount < 4) {
            return false
        }

        val length = GeometryEngine.length(polyline)
        val startPoint = part.getPoint(0)
        val endPoint = part.getPoint(part.pointCount - 1)
        val connectionDistance = GeometryEngine.distanceBetween(startPoint, endPoint)
        // The ends count as close when their gap is under 10% of the total length. Example: a
        // length of 200 passes only when the gap is below 20. Zero length gives NaN, and the
        // comparison is then false.
        val ratio = connectionDistance / length
        return ratio < 0.1
    }

    /**
     * Returns the smallest difference between two angles in radians.
     */
    private fun differenceBetweenAngles(a: Double, b: Double): Double {
        var first = a
        var second = b
        // make the values non-negative
        while (first < 0) {
            first += 2.0 * Math.PI
        }

        while (second < 0) {
            second += 2.0 * Math.PI
        }

        // Both inputs are now in [0, inf). The subtraction and reflection about PI map a raw gap
        // to the shorter way round. Example: a = 0.1 and b = 6.2 give |6.1 - PI| ≈ 2.958, so the
        // difference is ≈ 0.183. The result is only correct when the raw gap is at most 2·PI, and
        // no upper wrap is applied.
        val largest = Math.abs(first - second)
        val adjusted = Math.abs(largest - Math.PI) // positive value
        return Math.PI - adjusted
    }

    /**
     * Generates a rectangle polyline from the specified polyline.
     * *
     * @param tolerance ratio by which the generated polygon area can differ from the source polygon.
     * *
     * @param snapAngle a convenience angle in radians to which detected angles should be resolved if tolerance allows.
     * *
     * @param snapAngleTolerance a tolerance for the snapAngle in radians
     * *
     * @return the generated rectangle or null if no rectangle can be constructed.
     */
    @JvmOverloads
    fun toRectangle(polyline: Polyline, tolerance: Double = 0.3, snapAngle: Double? = null, snapAngleTolerance: Double? = null): Polyline? {
        if (! polylineCanBeFilled(polyline)) {
            return null
        }

        // generalize returns null on error. In that case getPartPoints also yields null, and the
        // check below rejects it.
        val generalized = generalize(polyline, 0.05)
        val points = getPartPoints(generalized, 0)

        // Generalizing with 5% of the length must leave exactly five vertices. Any other count is
        // not treated as a rectangle.
        if (points == null || points.toList().size != 5) {
            // a generalized rectangle has four corners plus the closing point
            return null
        }

        val pointList = ArrayList(points.toList())

        // if the angle is very near one of the snap angles, assume it is meant to be snapped to that angle.
        val rectPoints = ArrayList<Point>()
        rectPoints.add(pointList[0]) // copy the starting point into the rectangle

        // average the directions of two opposite sides to get the rectangle's orientation
        val angle1 = atan2((pointList[1].y - pointList[0].y),
                (pointList[1].x - pointList[0].x))
        // This side runs from point 3 to point 2, so it points the same way as the side from 0 to
        // 1. Averaging the two directions then gives one orientation instead of values about PI
        // apart. If the two angles straddle the ±PI wrap of atan2, the plain average can point
        // across the rectangle.
        val angle2 = atan2((pointList[2].y - pointList[3].y),
                (pointList[2].x - pointList[3].x))
        var averageAngle = (angle1 + angle2) / 2.0

        if (snapAngleTolerance != null && snapAngle != null) {
            if (differenceBetweenAngles(snapAngle, averageAngle) <= snapAngleTolerance) {
                averageAngle = snapAngle
            } else if (differenceBetweenAngles(snapAngle, averageAngle - Math.PI / 2) <= snapAngleTolerance) {
                // An orientation a quarter turn away from snapAngle still snaps, but it keeps its
                // quarter-turn offset. Otherwise the rectangle would rotate by 90 degrees.
                averageAngle = snapAngle + Math.PI / 2
            } else if (differenceBetweenAngles(snapAngle, averageAngle + Math.PI / 2) <= snapAngleTolerance) {
                averageAngle = snapAngle - Math.PI / 2
            } else if (differenceBetweenAngles(snapAngle, averageAngle + Math.PI) <= snapAngleTolerance) {
                // Opposite directions describe the same rectangle axis, so a half-turn match snaps
                // while keeping the half-turn offset.
                averageAngle = snapAngle - Math.PI
            }
        }

        // average the lengths of opposite sides
        val length1 = (GeometryEngine.distanceBetween(pointList[1], pointList[2])
                + GeometryEngine.distanceBetween(pointList[3], pointList[4])) / 2
        val length2 = (GeometryEngine.distanceBetween(pointList[0], pointList[1])
                + GeometryEngine.distanceBetween(pointList[2], pointList[3])) / 2

        val sr = polyline.spatialReference
        // find the second point in the rectangle (adjacent to the starting point) using the calculated cardinal angle.
        val secondPointOnCardinalX = pointList[0].x + length2 * cos(averageAngle)
        val secondPointOnCardinalY = pointList[0].y + length2 * sin(averageAngle)
        val secondPoint = Point(secondPointOnCardinalX, secondPointOnCardinalY, sr)
        rectPoints.add(secondPoint)

        // find the third point using the length estimate and the angle
        if (isPointLeft(pointList[2], Segment(rectPoints[0], rectPoints[1]))) {
            // the third point is left
            val thirdPointOnCardinalX = rectPoints[1].x + length1 * cos(averageAngle + Math.PI / 2)
            val thirdPointOnCardinalY = rectPoints[1].y + length1 * sin(averageAngle + Math.PI / 2)
            val thirdPoint = Point(thirdPointOnCardinalX, thirdPointOnCardinalY, sr)
            rectPoints.add(thirdPoint)
        } else {
            // the third point is right
            val thirdPointOnCardinalX = rectPoints[1].x + length1 * cos(averageAngle - Math.PI / 2)
            val thirdPointOnCardinalY = rectPoints[1].y + length1 * sin(averageAngle - Math.PI / 2)
            val thirdPoint = Point(thirdPointOnCardinalX, thirdPointOnCardinalY, sr)
            rectPoints.add(thirdPoint)
        }

        // find the fourth point using the length estimate and the angle
        val fourthPointOnCardinalX = rectPoints[2].x + length2 * cos(averageAngle + Math.PI)
        val fourthPointOnCardinalY = rectPoints[2].y + length2 * sin(averageAngle + Math.PI)
        val fourthPoint = Point(fourthPointOnCardinalX, fourthPointOnCardinalY, sr)
        rectPoints.add(fourthPoint)

        // close the polygon ring.
        rectPoints.add(pointList[0])

        // compare the candidate with the input by the area of their symmetric difference
        val testCandidate = polygonFromPoints(rectPoints)
        // The input's first part is treated as a polygon ring for the area comparison.
        val inputGeometry = polygonFromPoints(getPartPoints(polyline, 0))
        val inputGeometryArea = GeometryEngine.area(inputGeometry)

        val geometry = GeometryEngine.symmetricDifference(testCandidate, inputGeometry)
        // A symmetric difference that is not a polygon rejects the candidate outright.
        val polygon = geometry as? Polygon ?: return null

        // The symmetric difference area is taken relative to the input ring's area. With tolerance
        // 0.3, an input of 100 square units passes only when the rectangle and input differ by
        // less than 30. An input ring with zero area divides by zero here.
        if (Math.abs(GeometryEngine.area(polygon) / inputGeometryArea) < tolerance) {
            return polylineFromPoints(rectPoints)
        }

        return null
    }

    /**
     * Generates a circle polyline from the specified polyline, or null if the shapes differ too much.
     */
    @JvmOverloads
    fun toCircle(polyline: Polyline, tolerance: Double = 0.15): Polyline? {
        if (! polylineCanBeFilled(polyline)) {
            return null
        }

        val complete = 2.0 * Math.PI

        val circlePoints = ArrayList<Point>()

        val envelope = polyline.extent
        val width = envelope.xMax - envelope.xMin
        val height = envelope.yMax - envelope.yMin
        // The radius averages half the width and half the height. Example: a 10 by 6 extent gives
        // (10 + 6) / 4 = 4.
        val radius = (width + height) / 4.0

        val center = envelope.center
        val sr = polyline.spatialReference
        // The circle is approximated by 360 vertices spaced one degree apart.
        for (i in 0..360 - 1) {
            val angle = complete * i / 360
            val x = center.x + radius * cos(angle)
            val y = center.y + radius * sin(angle)
            circlePoints.add(Point(x, y, sr))
        }
        // close the polygon
        circlePoints.add(circlePoints[0])

        // compare the candidate with the input by the area of their symmetric difference
        val testCandidate = polygonFromPoints(circlePoints)
        val inputGeometry = polygonFromPoints(getPartPoints(polyline, 0))
        val inputGeometryArea = GeometryEngine.area(inputGeometry)

        val geometry = GeometryEngine.symmetricDifference(testCandidate, inputGeometry)
        val polygon = geometry as? Polygon ?: return null

        if (Math.abs(GeometryEngine.area(polygon) / inputGeometryArea) < tolerance) {
            return polylineFromPoints(circlePoints)
        }

        return null
    }


    /**
     * If every point of the line's first part lies near the line between its endpoints,
     * convert this into a single straight line polyline.

     * @param polyline the polyline to be evaluated
     * *
     * @return a polyline constructed the from the endpoints of the polyline, or null if conversion is inappropriate.
     */
    @JvmOverloads
    fun toStraightLine(polyline: Polyline, tolerance: Double = 0.15): Polyline? {
        val partPoints = getPartPoints(polyline, 0)
        if (partPoints != null) {

            val points = ArrayList(partPoints.toList())
            val straightPolylineBuild = PolylineBuilder(polyline.spatialReference)
            // An empty first part makes points[0] throw.
            straightPolylineBuild.addPoint(points[0])
            straightPolylineBuild.addPoint(points[points.size - 1])
            val straightLine = straightPolylineBuild.toGeometry()
            val straightLineLength = GeometryEngine.length(straightLine)

            // test if every point in the line is close to that  straight line
            for (pt in points) {
                // Any vertex farther from the chord than tolerance times the chord's length
                // rejects the line. A closed part has a zero-length chord, so any vertex off the
                // start point rejects it.
                val dist = GeometryEngine.distanceBetween(pt, straightLine)
                if (dist > straightLineLength * tolerance) {
                    return null
                }
            }
            return straightLine
        }
        return null
    }

    /**
     * Returns the multipart part of the specified geometry at the specified part index.
     * *
     * @param multipart the geometry
     * *
     * @param partIndex The index of the desired part
     * *
     * @return Iterable container of the requested part
     */
    private fun getPart(multipart: Multipart?, partIndex: Int): ImmutablePart? {
        multipart?.let {
            val parts = multipart.parts
            if (parts != null) {
                // Out-of-range indexes are logged and give null instead of throwing.
                if (partIndex in 0..parts.size - 1) {
                    return parts[partIndex]
                } else {
                    Log.e(TAG, "getPart: invalid index: $partIndex (part count = ${parts.size})")
                }
            }
        }
        return null
    }

    /**
     * Returns points of the multipart part of the specified geometry at the specified part index.
     * *
     * @param multipart the geometry
     * *
     * @param partIndex The index of the desired part
     * *
     * @return Iterable container of the requested part points
     */
    private fun getPartPoints(multipart: Multipart?, partIndex: Int): Iterable<Point>? {
        val part = getPart(multipart, partIndex)
        part?.let {
            return it.points
        }
        return null
    }

    /**
     * Simple structure to simplify logic
     */
    private class Segment(var start: Point, var end: Point) {
    }

    /**
     * algorithm to tell if a point is to left of a line defined by a segment.

     * @param point point to test
     * *
     * @param segment segment defining a line
     * *
     * @return 'true' for left, 'false' for right
     */
    private fun isPointLeft(point: Point, segment: Segment): Boolean {
        // point location:
        //      (x2 - x1)*(ptY - y1) - (ptX - x1)*(y2 - y1)
        // result is a positive number if the point is left of the line
        // result is zero if the point is on the line
        // result is a negative number if the point is to the right of the line
        return ((segment.end.x - segment.start.x) * (point.y - segment.start.y) - (segment.end.y - segment.start.y) * (point.x - segment.start.x)
                > 0.0)
    }
}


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
            .mapNotNull { layer -> layer.fullExtent?.takeIf { !it.isEmpty } }
            .mapNotNull { layer ->
                GeometryEngine.project(layer, sr) as? Envelope?
            }
        val operationalLayerExtents = flattenedOperationalLayers
            // Ignore layers where the full extent is empty.
            .mapNotNull { layer -> layer.fullExtent?.takeIf { !it.isEmpty } }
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
