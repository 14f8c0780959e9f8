/*
 * Picks the tag of the info's status, which may be null, as a function object.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator

internal object TaskStatusTagSelector : (ResponderFileTransferMediator.TaskStatusInfo) -> String? {

    override fun invoke(statusInfo: ResponderFileTransferMediator.TaskStatusInfo): String? = statusInfo.status.tag
}
