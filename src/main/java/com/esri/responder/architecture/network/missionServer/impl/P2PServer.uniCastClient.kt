package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.network.missionServer.entity.p2p.P2PMessage
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Scanner
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class P2PServer {
    private fun uniCastClientTask(client: Socket) = Runnable {
        try {
            /** Read the whole input stream as one String. */
            val stream: InputStream = client.getInputStream()
            val scanner = Scanner(stream).useDelimiter("\\A")
            if (scanner.hasNext()) {
                val data = scanner.next()
                val senderAddress = InetSocketAddress(client.inetAddress, client.port)
                val message = Json.decodeFromString<P2PMessage>(data)

                /** Only handle messages for this mission that were not sent by this device. */
                if (message.missionId == mission!!.id &&
                    !addressIsSelf(senderAddress.address)
                ) {

                    /** Register the member. */
                    memberEndpointTable[message.senderUserName]?.let { address ->
                        if (address != senderAddress) {
                            memberEndpointTable[message.senderUserName] = senderAddress
                            Log.d("P2PServer", "Updated Member Address: ${message.senderUserName} @ ${senderAddress.address}:${senderAddress.port}")
                        }
                    } ?: run {
                        memberEndpointTable[message.senderUserName] = senderAddress
                        Log.d("P2PServer", "Added Member Address: ${message.senderUserName} @ ${senderAddress.address}:${senderAddress.port}")
                    }

                    /** Handle the message. */
                    processMessage(message, senderAddress)
                }
            }
        } catch (e: IOException) {
            Log.d("P2PServer", "problem reading direct client", e)
        } finally {
            client.close()
        }
    }
}
