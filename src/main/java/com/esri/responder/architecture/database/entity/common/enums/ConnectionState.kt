package com.esri.responder.architecture.database.entity.common.enums

/**
 * CONNECTING is the peer-to-peer server's state while one of its sockets is being reopened.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
