/*
 * Gson model for a JSON body whose "server" object holds a message, a numeric code and a list of
 * reasons. Each reason carries a path, a type and a context of label, optional value and optional
 * key.
 */
package com.esri.responder.architecture.network.missionServer.entity.serverResponse

import com.google.gson.annotations.SerializedName

data class ServerResponse(
    @SerializedName("server")
    val response: Response
) {
    data class Response(
        @SerializedName("message")
        val message: String,
        @SerializedName("code")
        val code: Int,
        @SerializedName("reason")
        val reason: List<Reason>
    )

    data class Reason(
        @SerializedName("message")
        val message: String,
        @SerializedName("path")
        val path: List<String>,
        @SerializedName("type")
        val type: String,
        @SerializedName("context")
        val context: Context
    )

    /**
     * The value is typed Any? so that Gson can fill it with whatever kind of JSON value arrives.
     */
    data class Context(
        @SerializedName("label")
        val label: String,
        @SerializedName("value")
        val value: Any?,
        @SerializedName("key")
        val key: String?
    )
}
