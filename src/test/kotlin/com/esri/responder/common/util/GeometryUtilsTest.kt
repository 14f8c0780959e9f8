/*
 * Exercises GeometryUtils on Web Mercator points. stroke builds a polyline from x/y pairs, xy
 * reads the first part's vertices back, and assertPoints compares them within 1e-9. The tests
 * cover fitting a stroke to a rectangle, circle or straight line, geodesic distance with unit
 * conversion, and containment across spatial references. A point with no spatial reference gives
 * NaN or false.
 */
package com.esri.responder.common.util

import android.app.Application
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.cos
import kotlin.math.sin

/** A drawn stroke becomes a rectangle, a circle or a straight line when it is close to one; distances are geodesic. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeometryUtilsTest {

  private val sr = SpatialReferences.getWebMercator()

  /**
   * !! fails the test if polylineFromPoints returns null.
   */
  private fun stroke(points: List<Pair<Double, Double>>) =
    GeometryUtils.polylineFromPoints(points.map { Point(it.first, it.second, sr) })!!

  /**
   * Reads only the first part; every shape here has one.
   */
  private fun Polyline.xy() = parts[0].points.map { Pair(it.x, it.y) }

  private fun assertPoints(expected: List<Pair<Double, Double>>, actual: List<Pair<Double, Double>>) {
    // The sizes are checked first, because zip would silently ignore extra points.
    assertEquals(expected.size, actual.size)
    expected.zip(actual).forEach { (e, a) ->
      assertEquals(e.first, a.first, 1e-9)
      assertEquals(e.second, a.second, 1e-9)
    }
  }

  @Test
  fun smartShapesAreFittedToTheStroke() {
    // a wobbly square stroke, drawn counter-clockwise from a corner, ending 1 unit short of its start
    val square = stroke(listOf(0.0 to 0.0, 50.0 to 2.0, 100.0 to 0.0, 98.0 to 50.0, 100.0 to 100.0, 50.0 to 98.0,
      0.0 to 100.0, 2.0 to 50.0, 0.0 to 1.0))
    // generalized to its corners: the sides average 100 and (100 + 99) / 2 long
    assertPoints(listOf(0.0 to 0.0, 100.0 to 0.0, 100.0 to 99.5, 0.0 to 99.5, 0.0 to 0.0),
      GeometryUtils.toRectangle(square)!!.xy())
    // A four-cornered stroke is not taken for a circle.
    assertNull(GeometryUtils.toCircle(square))

    // 37 points, 10 degrees apart, on a circle of radius 50 around (200, 200); the last point
    // repeats the first.
    val circle = stroke((0..36).map { 200 + 50 * cos(Math.PI * it / 18) to 200 + 50 * sin(Math.PI * it / 18) })
    val fitted = GeometryUtils.toCircle(circle)!!.xy()
    // 361 vertices, one per degree from 0 through 360, as vertices 0 and 90 below confirm.
    assertEquals(361, fitted.size)
    // Vertex 90 lies a quarter turn counter-clockwise from vertex 0, on the same radius of 50.
    assertPoints(listOf(250.0 to 200.0, 200.0 to 250.0), listOf(fitted[0], fitted[90]))

    // A 3-unit bulge over a 100-unit span is straightened to its two endpoints.
    assertPoints(listOf(0.0 to 0.0, 100.0 to 0.0),
      GeometryUtils.toStraightLine(stroke(listOf(0.0 to 0.0, 50.0 to 3.0, 100.0 to 0.0)))!!.xy())
    // A right-angle turn is not accepted as a straight line.
    assertNull(GeometryUtils.toStraightLine(stroke(listOf(0.0 to 0.0, 100.0 to 0.0, 100.0 to 50.0))))
  }

  @Test
  fun geodesicDistanceProjectsTheFirstPointAndConvertsTheUnit() {
    // one degree of longitude on the equator is a/180·π of WGS 84's semi-major axis a = 6378137 m
    val oneDegree = 6378137 * Math.PI / 180
    val east = Point(oneDegree, 0.0, sr)
    val origin = Point(0.0, 0.0, SpatialReferences.getWgs84())
    // With no unit given, the result is in meters; on the equator the projected x and the geodesic
    // distance agree.
    assertEquals(oneDegree, GeometryUtils.distanceGeodesic(east, origin), 1e-6)
    assertEquals(oneDegree / 1000,
      GeometryUtils.distanceGeodesic(east, origin, LinearUnit(LinearUnitId.KILOMETERS)), 1e-9)
    // A point with no spatial reference gives NaN; a delta of 0 works because JUnit counts NaN as
    // equal to NaN.
    assertEquals(Double.NaN, GeometryUtils.distanceGeodesic(Point(0.0, 0.0), origin), 0.0)
  }

  @Test
  fun containsProjectsTheInnerGeometryIntoTheContainersSpatialReference() {
    // a Web Mercator square from 0 to 2 degrees east and north, tested with WGS 84 points
    val degrees = 6378137 * Math.PI / 180
    // y follows the spherical Mercator formula a·ln(tan(π/4 + φ/2)), so the square's corners lie
    // exactly at 0 and 2 degrees.
    val square = GeometryUtils.polygonFromPoints(listOf(0.0 to 0.0, 0.0 to 2.0, 2.0 to 2.0, 2.0 to 0.0)
      .map { Point(it.first * degrees, Math.log(Math.tan(Math.PI / 4 + Math.toRadians(it.second) / 2)) * 6378137, sr) })
    val wgs84 = SpatialReferences.getWgs84()
    // 1.9 degrees north lies inside, and 2.1 in the next line lies just outside.
    assertTrue(GeometryUtils.contains(square, Point(1.0, 1.9, wgs84)))
    assertFalse(GeometryUtils.contains(square, Point(1.0, 2.1, wgs84)))
    // A point with no spatial reference is never contained.
    assertFalse(GeometryUtils.contains(square, Point(1.0, 1.0)))
  }
}
