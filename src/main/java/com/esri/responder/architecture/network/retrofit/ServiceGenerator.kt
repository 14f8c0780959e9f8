package com.esri.responder.architecture.network.retrofit

import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.TokenCredential
import com.esri.responder.architecture.network.retrofit.dataModel.SocketConnectionInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceGenerator {

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    /** A mission server API at [baseUrl] whose requests carry the [credential]'s token. */
    fun createMissionService(baseUrl: String, credential: Credential): MissionServerAPI {
        val client = httpClient.newBuilder().addInterceptor { chain ->
            val token = (credential as? TokenCredential)?.token?.value
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MissionServerAPI::class.java)
    }

    /** Opens the mission's message WebSocket; with [isMissionServerVersionFive] the server announces this member's presence. */
    fun createWebSocket(info: SocketConnectionInfo, listener: WebSocketListener, isMissionServerVersionFive: Boolean): WebSocket {
        val url = info.getMessageUrl().replaceFirst("ws", "http").toHttpUrl().newBuilder()
            .addQueryParameter("token", info.token)
            .addQueryParameter("presence", isMissionServerVersionFive.toString())
            .build()
        return httpClient.newWebSocket(Request.Builder().url(url).build(), listener)
    }
}
