/*
 * Each invoke builds a fresh AttachmentFileUploader that shares the given
 * ResponderFileTransferImpl.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

internal class AttachmentUploaderFactory(private val impl: ResponderFileTransferImpl) : () -> AttachmentFileUploader {
    override fun invoke(): AttachmentFileUploader {
        return AttachmentFileUploader(impl)
    }
}
