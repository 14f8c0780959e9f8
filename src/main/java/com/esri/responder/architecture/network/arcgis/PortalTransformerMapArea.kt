/*
 * Converts an ArcGIS runtime preplanned map area into the OfflineMapArea entity. It copies the
 * area's portal item metadata and tags the result with the mission and map it belongs to.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea

/**
 * fileSizeBytes carries the size passed in.
 */
fun PreplannedMapArea.toOfflineMapArea(missionId: String, mapPortalItemId: String, size: Long): OfflineMapArea {
    // Identity and text come from the portal item: itemId becomes the id, snippet becomes the
    // description, and description becomes the summary. Both dates are converted with toInstant.
    return this.portalItem.let { preplanItem ->
        OfflineMapArea(
            id = preplanItem.itemId,
            missionId = missionId,
            mapId = mapPortalItemId,
            title = preplanItem.title,
            description = preplanItem.snippet,
            summary = preplanItem.description,
            createdDate = preplanItem.created.toInstant(),
            modifiedDate = preplanItem.modified.toInstant(),
            fileSizeBytes = size
        )
    }
}
