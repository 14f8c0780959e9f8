/*
 * Enumerates event kinds, each pairing a constant with a fixed string tag.
 */
package com.esri.responder.architecture.network.missionServer.entity.event

enum class EventType(val tag: String)
{
    MISSION("mission"),
    PRESENCE("presence"),
    UNKNOWN("")
}
