/*
 * Turns the system location source into a stream of LocationTrack records, each stamped with the
 * self user's name, the mission id and the current time. startObserving restarts the location
 * source whenever the computed report interval changes. When the reporting type changes, it
 * replaces the background collector with one suited to STATIC or DYNAMIC reporting. stopObserving
 * undoes both and clears the cached values, and those cached values are what make repeated calls
 * with unchanged settings do nothing.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.maxTimeOrValueTrigger
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.toLocationTrack
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LocationTrackTool(
    private val mission: Mission,
    private val selfUser: Member,
) {

    /**
     * The last interval passed to the location source; null forces the next start to restart the
     * source.
     */
    private var currentLocationInterval: Long? = null
    /**
     * The reporting type whose collector was last launched; null forces the next start to launch a
     * collector.
     */
    private var currentLocationReportingType: ServerSettings.LocationReportingType? = null

    /**
     * With no replay or buffer, emit waits for the current subscribers, and tracks emitted while
     * nothing collects locationTrackFlow are dropped.
     */
    private val locationTrackSharedFlow = MutableSharedFlow<LocationTrack>()
    val locationTrackFlow: Flow<LocationTrack> = locationTrackSharedFlow

    private var locationWatcherParentJob = ParentJob()

    fun startObserving(
        serverType: ServerSettings.ServerType = ServerSettings.ServerType.MISSION_SERVER,
        serverSettings: ServerSettings
    ) {
        // STATIC polls at the static frequency and DYNAMIC at the dynamic minimum, both looked up
        // for the given server type.
        val intervalInMs = when (serverSettings.locationReportingType) {
            ServerSettings.LocationReportingType.STATIC -> serverSettings.staticReportFrequency(
                serverType
            )
            ServerSettings.LocationReportingType.DYNAMIC -> serverSettings.dynamicMinimumReportFrequency(
                serverType
            )
        }

        // For example, two calls with identical settings restart the source only once, because the
        // second call finds the same interval.
        if (currentLocationInterval == null || currentLocationInterval != intervalInMs) {
            currentLocationInterval = intervalInMs

            // The source is stopped first so that it runs with only the new interval.
            if (SystemUtils.locationTool.isActive) {
                SystemUtils.locationTool.stopObserving()
            }
            SystemUtils.locationTool.startObserving(intervalInMs)
        }

        // set up observers for reporting location, if not already set for a particular reporting type
        if (currentLocationReportingType != serverSettings.locationReportingType) {
            currentLocationReportingType = serverSettings.locationReportingType

            // This is cancelled before launching, so the previous type's collector no longer feeds
            // the flow.
            locationWatcherParentJob.cancel()

            when (serverSettings.locationReportingType) {
                ServerSettings.LocationReportingType.STATIC -> locationWatcherParentJob.scope(
                    CoroutineDispatchers.COMPUTATION
                ).launch {
                    // Each location let through at the static frequency becomes a track
                    // timestamped when it is emitted, not when it was measured.
                    SystemUtils.locationTool.locationFlow
                        .maxTimeOrValueTrigger(serverSettings.staticReportFrequency(serverType))
                        .collect {
                            locationTrackSharedFlow.emit(
                                it.toLocationTrack(
                                    selfUser.userName,
                                    mission.id,
                                    Instant.now()
                                )
                            )
                        }
                }
                ServerSettings.LocationReportingType.DYNAMIC -> {
                    // Read once here, so the predicate keeps this threshold until the reporting
                    // type changes again.
                    val distanceThresholdInMeters =
                        serverSettings.dynamicDistanceThresholdInMeters()
                    locationWatcherParentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
                        // Besides the maximum frequency, the trigger gets a predicate that is true
                        // when the new location is at least the threshold distance from the last
                        // one.
                        SystemUtils.locationTool.locationFlow
                            .maxTimeOrValueTrigger(serverSettings.dynamicMaximumReportFrequency(
                                serverType
                            )) { lastLocation, newLocation -> lastLocation.distanceTo(newLocation) >= distanceThresholdInMeters }
                            .collect {
                                locationTrackSharedFlow.emit(
                                    it.toLocationTrack(
                                        selfUser.userName,
                                        mission.id,
                                        Instant.now()
                                    )
                                )
                            }
                    }
                }
            }
        }
    }

    /**
     * Cancels the collectors and clears the cached interval and reporting type, so a later start,
     * even with unchanged settings, restarts the source and relaunches them.
     */
    fun stopObserving() {
        if (SystemUtils.locationTool.isActive) {
            SystemUtils.locationTool.stopObserving()
        }
        locationWatcherParentJob.cancel()
        currentLocationInterval = null
        currentLocationReportingType = null
    }
}
