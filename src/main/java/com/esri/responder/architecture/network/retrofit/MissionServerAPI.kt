package com.esri.responder.architecture.network.retrofit

import com.esri.responder.architecture.network.retrofit.dataModel.ServerHealthCheck
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The mission server's REST API, relative to the mission server URL the portal lists (ending in "/"). */
interface MissionServerAPI {

    /** Connection info of the mission's message WebSocket, for a federated token of the signed-in user. */
    @GET("rest/missions/{missionId}/connection")
    suspend fun getConnectionInfo(@Path("missionId") missionId: String, @Query("token") token: String): SocketConnectionInfo

    @GET("rest/health")
    suspend fun getServerHealthCheck(): ServerHealthCheck
}
