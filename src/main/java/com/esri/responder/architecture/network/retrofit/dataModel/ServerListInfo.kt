package com.esri.responder.architecture.network.retrofit.dataModel

/** The portal's list of federated servers (portals/self/servers). */
data class ServerListInfo(val servers: List<ServerInfo>) {

    data class ServerInfo(val serverFunction: String?, val serverRole: String?, val url: String) {
        /** The server URL without a trailing slash, scheme kept. */
        val safeUrl: String get() = url.trimEnd('/')
    }

    enum class ServerFunction(val value: String) { MISSION_SERVER("MissionServer") }

    enum class ServerRole(val value: String) { HOSTING_SERVER("HOSTING_SERVER") }
}
