/*
 * Converts Android location fixes, touch events and map geometries into the app's Location,
 * LocationTrack and ArcGIS Point types. toLocationTrack builds on toLocation and adds a reading
 * from getBatteryLevel. Screen touches become map points through MapView.screenToLocation. Any
 * geometry is reduced to a single WGS84 point before it becomes a Location.
 */
package com.esri.responder.common.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.MotionEvent
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.network.arcgis.DEFAULT_STALE_TIME
import java.time.Instant
import java.util.UUID

fun android.location.Location.toLocation(): Location = Location(
    longitude = longitude,
    latitude = latitude,
    altitude = altitude,
    source = provider
)

/**
 * The timestamp falls back to the fix's own epoch-millisecond time when timeStamp is null. Each
 * call makes a new random UUID, so converting the same fix twice gives two distinct tracks.
 */
fun android.location.Location.toLocationTrack(
    memberUserName: String,
    missionId: String,
    timeStamp: Instant? = null
): LocationTrack = LocationTrack(
    id = UUID.randomUUID().toString(),
    missionId = missionId,
    memberUsername = memberUserName,
    memberType = MemberType.RESPONDER,
    timestamp = timeStamp ?: Instant.ofEpochMilli(time),
    staleTime = Instant.ofEpochMilli(DEFAULT_STALE_TIME),
    location = toLocation(),
    speed = speed.toDouble(),
    course = bearing.toDouble(),
    horizontalAccuracy = accuracy.toDouble(),
    verticalAccuracy = accuracy.toDouble(),
    batteryPercentage = context.getBatteryLevel()
)

fun Context.getBatteryLevel(): Int {
    // The safe cast yields null when the system service is not a BatteryManager, which sends
    // control to the fallback below.
    val batteryLevel: Int? =
        (context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)?.getIntProperty(
            BatteryManager.BATTERY_PROPERTY_CAPACITY
        )

    if (batteryLevel == null) {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // With a null receiver nothing is registered; the call only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        val batteryStatus: Intent? = registerReceiver(null, intentFilter)

        // Reads EXTRA_STATUS and gives -1 when either the intent or the extra is missing.
        return batteryStatus?.getIntExtra(
            BatteryManager.EXTRA_STATUS,
            -1
        ) ?: -1
    }

    return batteryLevel
}

/**
 * Point takes x before y, so longitude goes first.
 */
fun android.location.Location.toArcGISPoint(
    spatialReference: SpatialReference = SpatialReferences.getWgs84()
) = Point(longitude, latitude, spatialReference)

/**
 * toInt truncates toward zero, so a touch at 10.7 becomes pixel 10.
 */
fun MotionEvent.toAndroidPoint() = android.graphics.Point(x.toInt(), y.toInt())

fun MotionEvent.toGeometryPoint(mapView: MapView): Point = mapView.screenToLocation(toAndroidPoint())

fun Geometry.toLocation(source: String?): Location {
    // Projecting first means the output is always in WGS84 degrees, whatever spatial reference the
    // input uses.
    val wgs84Geometry = GeometryEngine.project(this, SpatialReferences.getWgs84())
    val point = when (geometryType) {
        GeometryType.POINT -> wgs84Geometry as Point
        // For anything besides a point, use envelope center
        else -> wgs84Geometry.extent.center as Point
    }

    // Altitude is left null. After projection, x is the longitude and y is the latitude.
    return Location(point.x, point.y, null, source)
}
