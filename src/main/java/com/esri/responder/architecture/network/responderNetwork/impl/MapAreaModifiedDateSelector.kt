/*
 * Function object that maps an offline map area to its modified date as an Instant.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import java.time.Instant

internal object MapAreaModifiedDateSelector : (OfflineMapArea) -> Instant {
	override fun invoke(mapArea: OfflineMapArea): Instant = mapArea.modifiedDate
}
