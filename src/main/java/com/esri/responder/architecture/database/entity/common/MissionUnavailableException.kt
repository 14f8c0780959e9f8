/*
 * Exception signalling that a mission is unavailable, with an optional message.
 */
package com.esri.responder.architecture.database.entity.common

class MissionUnavailableException(override val message: String? = null) : Exception(message)
