package com.esri.responder.common.system.tool

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The device's own position from Android's LocationManager: GPS when it is on, else the network
 * provider. Without a location permission nothing is observed and no location is known.
 */
class LocationTool(private val context: Context) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The latest fix is replayed to each new collector. */
    private val locations = MutableSharedFlow<Location>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val locationFlow: Flow<Location> = locations

    @Volatile
    var isActive = false
        private set

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locations.tryEmit(location)
        }

        // Still abstract before API 30.
        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * The latest fix observed, else the newest one the providers still hold.
     */
    val lastKnownLocation: Location?
        @SuppressLint("MissingPermission")
        get() = locations.replayCache.lastOrNull()
            ?: if (!hasPermission()) null
            else locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }

    /**
     * Asks for a fix every [intervalInMs]; the caller stops a running observer first to change the
     * interval.
     */
    @SuppressLint("MissingPermission")
    @Synchronized
    fun startObserving(intervalInMs: Long) {
        if (isActive || !hasPermission()) return
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
        locationManager.requestLocationUpdates(provider, intervalInMs, 0f, listener, Looper.getMainLooper())
        isActive = true
    }

    @Synchronized
    fun stopObserving() {
        locationManager.removeUpdates(listener)
        isActive = false
    }

    private fun hasPermission() = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ).any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
