/*
 * Returns a null update time for every attachment, whatever its fields; FileDownloaderCache treats
 * a null time as meaning a stored file is current.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Attachment

import java.time.Instant

internal object AttachmentUpdateTimeGetter : (Attachment) -> Instant? {
    override fun invoke(attachment: Attachment): Instant? {
        return null
    }
}
