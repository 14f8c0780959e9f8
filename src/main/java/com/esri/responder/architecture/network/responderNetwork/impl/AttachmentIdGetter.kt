/*
 * Hands back the attachment's own id, giving an attachment the string key that identifies it.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Attachment

internal object AttachmentIdGetter : (Attachment) -> String {
    override fun invoke(attachment: Attachment): String {
        return attachment.id
    }
}
