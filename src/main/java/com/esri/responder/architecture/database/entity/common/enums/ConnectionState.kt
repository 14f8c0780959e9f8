package com.esri.responder.architecture.database.entity.common.enums

/**
 * There are only two states; no intermediate connecting state exists.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTED
}
