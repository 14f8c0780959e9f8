/*
 * Models a downloadable item's lifecycle as four states; three may carry a one-shot error and the
 * downloading state carries a progress flow.
 */
package com.esri.responder.architecture.database.entity.common

import com.esri.responder.architecture.mvi.TransientValue
import kotlinx.coroutines.flow.Flow

sealed class DownloadState {
    class DOWNLOAD_AVAILABLE(val error: TransientValue<String>? = null) : DownloadState()

    class UPDATE_AVAILABLE(val filePath: String, val error: TransientValue<String>? = null) : DownloadState()

    class DOWNLOADING(val progressObservable: Flow<Int>) : DownloadState()

    class DOWNLOADED(val filePath: String, val error: TransientValue<String>? = null) : DownloadState()

    /**
     * Equality depends only on the subclass, ignoring paths, errors and progress flows.
     */
    override fun equals(other: Any?): Boolean {
        return this is DOWNLOAD_AVAILABLE && other is DOWNLOAD_AVAILABLE
                || this is DOWNLOADING && other is DOWNLOADING
                || this is DOWNLOADED && other is DOWNLOADED
                || this is UPDATE_AVAILABLE && other is UPDATE_AVAILABLE
    }

    /**
     * Hashing the class keeps hash codes consistent with that equality.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
