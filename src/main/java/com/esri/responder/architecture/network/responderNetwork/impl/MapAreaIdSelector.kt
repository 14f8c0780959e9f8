/*
 * Function object that maps an offline map area to its string id.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea

internal object MapAreaIdSelector : (OfflineMapArea) -> String {
	override fun invoke(mapArea: OfflineMapArea): String = mapArea.id
}
