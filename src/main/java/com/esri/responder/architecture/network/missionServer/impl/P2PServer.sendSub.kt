package com.esri.responder.architecture.network.missionServer.impl

import io.reactivex.functions.Consumer
import java.net.DatagramPacket

class P2PServer {
    private val sendSub = Consumer<String> { payload ->
        try {
            val datagramPacket = DatagramPacket(payload.toByteArray(Charsets.UTF_8),
                payload.toByteArray(Charsets.UTF_8).size,
                serverSettings.multicastGroup,
                serverSettings.multicastReceivePort
            )
            multicastSocket?.send(datagramPacket)
        } catch (exception: Exception) {
            // Send failures are ignored; the packet is dropped.
        }
    }
}
