/*
 * Pairs each response kind with its top-level JSON key; UNKNOWN's tag is empty.
 */
package com.esri.responder.architecture.network.missionServer.entity.serverResponse

enum class ServerResponseType(val tag: String) {
    SUBSCRIPTION("subscriptions"),
    SERVER_RESPONSE("server"),
    UNKNOWN("")
}
