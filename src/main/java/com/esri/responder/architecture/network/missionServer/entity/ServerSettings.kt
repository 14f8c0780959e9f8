/*
 * Holds immutable location-reporting and peer-to-peer network settings, with a default for every
 * field. The reduce functions return a modified copy and leave the receiver unchanged, so callers
 * must keep the returned instance. Reporting intervals are private and read through accessors that
 * take a ServerType. MISSION_SERVER gets its own values, while LOCAL_IP_SERVER and DISCONNECTED
 * share the p2p values.
 */
package com.esri.responder.architecture.network.missionServer.entity

import java.net.InetAddress

/**
 * All interval fields are in milliseconds and are exposed only through the ServerType-based
 * accessors below.
 */
data class ServerSettings (
  val locationTrackState: LocationTrackState = LocationTrackState.INACTIVE,
  val locationTrackOption: LocationTrackOption = LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS,
  val locationReportingType: LocationReportingType = LocationReportingType.STATIC,
  private val staticReportFrequencyInMilliseconds: Long = 5000,
  private val dynamicReportLowerBoundInMilliseconds: Long = 3000,
  private val dynamicReportUpperBoundInMilliseconds: Long = 180_000,
  private val dynamicDistanceThresholdInMeters: Float = 15f,

  // Peer to Peer based settings
  private val p2pStaticReportFrequencyInMilliseconds: Long = 3000L,
  private val p2pDynamicReportLowerBoundInMilliseconds: Long = 3000L,
  private val p2pDynamicReportUpperBoundInMilliseconds: Long = 30000L,
  val multicastGroup: InetAddress = InetAddress.getByName("239.2.3.1"),
  val multicastReceivePort: Int = 6969,
  val unicastReceivePort: Int = 4242,
  val unicastBindingAddress: InetAddress = InetAddress.getByName("0.0.0.0")
) {

  /**
   * The accessors below use exhaustive when expressions, so adding an entry here forces each of
   * them to choose a value for it.
   */
  enum class ServerType {
    MISSION_SERVER,
    LOCAL_IP_SERVER,
    DISCONNECTED
  }

  enum class LocationReportingType {
    STATIC,
    DYNAMIC
  }

  enum class LocationTrackState {
    ACTIVE,
    INACTIVE
  }

  enum class LocationTrackOption(val code: String) {
    BROADCAST_BACKGROUND_ALWAYS("100"),
    BROADCAST_BACKGROUND_PHONE_OPEN("200"),
    BROADCAST_WHEN_USING_APP("300"),
    BROADCAST_DISABLED("400");

    companion object {
      /**
       * Any code that matches none of the four entries falls back to BROADCAST_BACKGROUND_ALWAYS,
       * the same value as the constructor default, so parsing never throws.
       */
      fun fromCode(code: String): LocationTrackOption {
        return when (code) {
          BROADCAST_BACKGROUND_ALWAYS.code -> BROADCAST_BACKGROUND_ALWAYS
          BROADCAST_BACKGROUND_PHONE_OPEN.code -> BROADCAST_BACKGROUND_PHONE_OPEN
          BROADCAST_WHEN_USING_APP.code -> BROADCAST_WHEN_USING_APP
          BROADCAST_DISABLED.code -> BROADCAST_DISABLED
          else -> BROADCAST_BACKGROUND_ALWAYS
        }
      }
    }
  }

  fun reduceLocationTrackState(locationTrackState: LocationTrackState): ServerSettings =
    copy(locationTrackState = locationTrackState)

  fun reduceLocationReportingType(locationReportingType: LocationReportingType): ServerSettings =
    copy(locationReportingType = locationReportingType)

  fun reduceLocationTrackOption(locationTrackOption: LocationTrackOption): ServerSettings =
    copy(locationTrackOption = locationTrackOption)

  /**
   * With defaults, MISSION_SERVER yields 5000, and LOCAL_IP_SERVER or DISCONNECTED yields 3000.
   */
  fun staticReportFrequency(serverType: ServerType): Long =
    when (serverType) {
      ServerType.MISSION_SERVER -> staticReportFrequencyInMilliseconds
      ServerType.LOCAL_IP_SERVER -> p2pStaticReportFrequencyInMilliseconds
      ServerType.DISCONNECTED -> p2pStaticReportFrequencyInMilliseconds
    }

  /**
   * With defaults, every server type yields 3000, because the mission and p2p lower bounds are
   * equal.
   */
  fun dynamicMinimumReportFrequency(serverType: ServerType): Long =
    when (serverType) {
      ServerType.MISSION_SERVER -> dynamicReportLowerBoundInMilliseconds
      ServerType.LOCAL_IP_SERVER -> p2pDynamicReportLowerBoundInMilliseconds
      ServerType.DISCONNECTED -> p2pDynamicReportLowerBoundInMilliseconds
    }

  /**
   * With defaults, MISSION_SERVER yields 180000 but the p2p types yield 30000, so the dynamic
   * range is much narrower away from the mission server.
   */
  fun dynamicMaximumReportFrequency(serverType: ServerType): Long =
    when (serverType) {
      ServerType.MISSION_SERVER -> dynamicReportUpperBoundInMilliseconds
      ServerType.LOCAL_IP_SERVER -> p2pDynamicReportUpperBoundInMilliseconds
      ServerType.DISCONNECTED -> p2pDynamicReportUpperBoundInMilliseconds
    }

  /**
   * Unlike the interval accessors, this threshold is the same for every server type.
   */
  fun dynamicDistanceThresholdInMeters(): Float = dynamicDistanceThresholdInMeters
}
