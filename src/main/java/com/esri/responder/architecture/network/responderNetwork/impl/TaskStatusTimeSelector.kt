/*
 * Returns null for every task status info, so this selector never supplies a time for a status.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import java.time.Instant

internal object TaskStatusTimeSelector : (ResponderFileTransferMediator.TaskStatusInfo) -> Instant? {

    override fun invoke(statusInfo: ResponderFileTransferMediator.TaskStatusInfo): Instant? = null
}
