package com.esri.responder.common.system.tool

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the device's default network: whether there is one with internet access, and whether
 * it is Wi-Fi or cellular.
 */
class ConnectivityStatusTool(context: Context) {

    data class NetworkState(val isConnected: Boolean, val type: Type) {
        enum class Type {
            WIFI,
            CELL,
            /** Connected over another transport, such as Ethernet. */
            OTHER,
            DISCONNECTED
        }
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var isObserving = false

    private val state = MutableStateFlow(stateOf(connectivityManager.activeNetwork))
    val connectivityStatus: StateFlow<NetworkState> = state

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            state.value = stateOf(network)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            state.value = stateOf(capabilities)
        }

        override fun onLost(network: Network) {
            state.value = stateOf(connectivityManager.activeNetwork)
        }
    }

    /**
     * Starts following the default network; further calls change nothing.
     */
    @Synchronized
    fun startObserving() {
        if (isObserving) return
        isObserving = true
        state.value = stateOf(connectivityManager.activeNetwork)
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    private fun stateOf(network: Network?): NetworkState =
        stateOf(network?.let { connectivityManager.getNetworkCapabilities(it) })

    private fun stateOf(capabilities: NetworkCapabilities?): NetworkState = when {
        capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
            NetworkState(false, NetworkState.Type.DISCONNECTED)
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
            NetworkState(true, NetworkState.Type.WIFI)
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
            NetworkState(true, NetworkState.Type.CELL)
        else -> NetworkState(true, NetworkState.Type.OTHER)
    }
}
