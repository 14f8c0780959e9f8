package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal

/**
 * Manages OAuth authentication with ArcGIS servers.
 */
interface OAuthManger {

    /**
     * Loads a portal from a URL.
     */
    suspend fun loadPortal(
        portalUrl: String,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    /**
     * Loads a portal from a URL and OAuth serialized credentials.
     */
    suspend fun loadPortal(
        portalUrl: String,
        credentialJson: String,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
