package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Attachment

/**
 * Returns the id of the given attachment.
 */
internal object AttachmentIdSelector : (Attachment) -> String {
    /**
     * Key selector that uses only the attachment id.
     */
    override fun invoke(attachment: Attachment): String {
        return attachment.id
    }
}
