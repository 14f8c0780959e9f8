/*
 * Sends commands to a background service through Intents and turns the results it posts back into
 * a state flow, a result stream and a cached notification state. Each command is a Bundle holding
 * a "COMMAND" entry, and sendAction checks it against the last reported service state before
 * sendIntent starts the service. The start command carries this receiver, so the service can call
 * back into onReceiveResult, which decodes the command type and updates the matching output. Other
 * commands are dropped until the service has reported RUNNING through that callback.
 */
package com.esri.responder.architecture.network.backgroundService

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log

import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.emitWithContext

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**********************************************************************************
 *
 * Result Receiver for sending commands to the ResponderService and listening
 * to the results it reports back while running in the background.
 *
 **********************************************************************************/
class ResponderServiceReceiver : ResultReceiver(Handler()) {

    // Service class targeted by the sent Intents
    private val serviceClass = ResponderService::class.java

    /*********************************************************
     * ResponderService State stream
     *********************************************************/
    private val serviceStateChannel = MutableStateFlow(ResponderService.State.NOT_RUNNING)
    /**
     * Starts at NOT_RUNNING and changes only when the service reports SERVICE_STATE_UPDATE;
     * sendAction reads it to decide whether a command may be sent.
     */
    val stateObservable: StateFlow<ResponderService.State> = serviceStateChannel

    /*********************************************************
     * Stream for forwarding results received from the
     * Aggregate Server running as part of the ResponderService
     *********************************************************/
    private val aggregateServerResultChannel = MutableSharedFlow<Bundle>()
    /**
     * The shared flow has no replay, so only collectors already subscribed when a mission network
     * result arrives receive that result bundle.
     */
    val aggregateServerResultObservable: SharedFlow<Bundle> = aggregateServerResultChannel

    /*********************************************************
     * Notification Builder configuration object
     * (used for building the Responder Service Notification)
     *********************************************************/
    // Last notification state reported back by the Service
    private var currentNotificationState = ResponderService.NotificationState()
    /**
     * Reading returns the last state the service reported, not the last value assigned: the setter
     * only sends a command, and the field changes once NOTIFICATION_STATE_UPDATE comes back. If
     * the service is not RUNNING, sendAction drops the command.
     */
    var notificationState: ResponderService.NotificationState
        get() = currentNotificationState
        set(value) {
            // Update Service Notification
            val serviceCmdPayload = Bundle()
            serviceCmdPayload.putSerializable("COMMAND", ResponderService.ServiceCommand.SET_NOTIFICATION_STATE)
            serviceCmdPayload.putPayloadValue(ResponderService.PayloadType.NOTIFICATION_STATE, value)
            sendAction(ResponderService.CommandType.SERVICE, serviceCmdPayload)
        }


    /*********************************************************
     * START/STOP Responder Service
     *********************************************************/
    fun startService() {
        val serviceCmdPayload = Bundle()
        serviceCmdPayload.putSerializable("COMMAND", ResponderService.ServiceCommand.START_SERVICE)
        sendAction(ResponderService.CommandType.SERVICE, serviceCmdPayload)
    }

    fun stopService() {
        val serviceCmdPayload = Bundle()
        serviceCmdPayload.putSerializable("COMMAND", ResponderService.ServiceCommand.STOP_SERVICE)
        sendAction(ResponderService.CommandType.SERVICE, serviceCmdPayload)
    }


    /*********************************************************
     * Intent Sender helper functions
     *********************************************************/
    fun sendAction(commandType: ResponderService.CommandType, payload: Bundle = Bundle()) {
        // Uses the cached state, so a command sent before the service's first state report is
        // treated as not running.
        val isServiceStateRunning = stateObservable.value == ResponderService.State.RUNNING

        when (commandType) {

            ResponderService.CommandType.SERVICE -> {
                // The payload must hold a ServiceCommand under "COMMAND"; if that entry is missing
                // or has another type, the cast throws.
                val serviceCommand = payload.getSerializable("COMMAND") as ResponderService.ServiceCommand
                // Start is sent only when the service is not running, which keeps a running
                // service from being started twice.
                if (serviceCommand == ResponderService.ServiceCommand.START_SERVICE && !isServiceStateRunning) {

                    Log.d(TAG, "Sent ${serviceCommand.name}")
                    // The receiver is attached only to the start command, so the service can
                    // report results back to this instance.
                    payload.putParcelable(ResponderService.PayloadType.SERVICE_RECEIVER.name, this@ResponderServiceReceiver)
                    sendIntent(getActivity(), commandType, payload)

                } else if (serviceCommand == ResponderService.ServiceCommand.START_SERVICE && isServiceStateRunning) {

                    Log.d(TAG, "Tried ${serviceCommand.name}, but service not in state ${ResponderService.State.RUNNING}")

                } else if (isServiceStateRunning) {

                    // Any non-start service command, such as stop or a notification update, is
                    // sent only while the service is running.
                    Log.d(TAG, "Sent ${serviceCommand.name}")
                    sendIntent(getActivity(), commandType, payload)

                } else {
                    Log.d(TAG, "Tried ${serviceCommand.name}, but service not in state ${ResponderService.State.RUNNING}")
                }
            }


            ResponderService.CommandType.MISSION_NETWORK -> {
                // Mission network payloads must hold an AggregateServerCommand under "COMMAND"; it
                // is read here only for logging.
                val aggregateServerCommand = payload.getSerializable("COMMAND") as ResponderService.AggregateServerCommand
                if (isServiceStateRunning) {

                    Log.d(TAG, "Sent ${aggregateServerCommand.name}")
                    sendIntent(getActivity(), commandType, payload)

                } else {
                    Log.d(TAG, "Tried ${aggregateServerCommand.name}, but service not in state ${ResponderService.State.RUNNING}")
                }
            }


            else -> {
            }
        }
    }

    private fun sendIntent(activity: Activity, commandType: ResponderService.CommandType, payload: Bundle = Bundle.EMPTY) {

        val intent = Intent(activity, serviceClass)
        // The command type name becomes the Intent action, and the payload travels as one nested
        // Bundle under "PAYLOAD".
        intent.action = commandType.name
        intent.putExtra("PAYLOAD", payload)

        //check how to start service, (Oreo started services in the foreground with mandatory notification)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Call startForegroundService from the relevant context
            activity.startForegroundService(intent)
        } else {
            // Call startService from the relevant context
            activity.startService(intent)
        }
    }


    /*********************************************************
     * Intent Receiver helper functions
     *********************************************************/
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        super.onReceiveResult(resultCode, resultData)
        // Every result must carry a "PAYLOAD" bundle; a missing one throws here.
        val payload = resultData.getBundle("PAYLOAD")!!

        // act on operation result
        val commandType = ResponderService.CommandType.values()[resultCode]
        // The result code is used as a CommandType ordinal, so a code of 0 selects the first
        // constant, and a code outside the enum's range throws.
        when (commandType) {

            ResponderService.CommandType.SERVICE -> {

                @Suppress("UNCHECKED_CAST")
                val serviceResult = resultData.resultType as ResponderService.ServiceResult
                when (serviceResult) {
                    // Service state change
                    ResponderService.ServiceResult.SERVICE_STATE_UPDATE -> {
                        // Emitting here updates stateObservable, which changes how sendAction
                        // gates every later command.
                        serviceStateChannel.emitWithContext(payload.getPayloadValue(ResponderService.PayloadType.SERVICE_STATE), CoroutineDispatchers.NETWORK)
                    }
                    // Notification state change
                    ResponderService.ServiceResult.NOTIFICATION_STATE_UPDATE -> {
                        // Written directly without a flow, so readers of notificationState see it
                        // but are not notified of the change.
                        currentNotificationState = payload.getPayloadValue(ResponderService.PayloadType.NOTIFICATION_STATE)
                    }

                    else -> {}
                }
            }


            // The whole result bundle is forwarded, not just its payload, so collectors can read
            // the result type as well as the payload.
            ResponderService.CommandType.MISSION_NETWORK -> {

                // Post Aggregate Server update emitted to channel
                aggregateServerResultChannel.emitWithContext(resultData, CoroutineDispatchers.NETWORK)
            }


            else -> {
            }
        }
    }


    companion object {
        const val TAG = "ResponderServiceReceiver"
    }
}
