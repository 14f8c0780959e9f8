package com.esri.responder.architecture.network.retrofit.dataModel

/** The mission server's health answer. */
data class ServerHealthCheck(val isRunning: Boolean, val version: String?)
