/*
 * Supplies a selector that gives no Instant for any attachment, so every attachment yields null.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Attachment

import java.time.Instant

/**
 * Returns no instant for any attachment.
 */
internal object AttachmentInstantSelector : (Attachment) -> Instant? {
    override fun invoke(attachment: Attachment): Instant? {
        return null
    }
}
