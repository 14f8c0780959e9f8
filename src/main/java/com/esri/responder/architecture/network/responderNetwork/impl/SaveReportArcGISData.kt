/*
 * Passes the fetched ArcGIS data list unchanged to the mission ArcGIS data DAO's deleteAllAndSave;
 * this function itself does not suspend.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.arcgis.ArcGISData

// =================================================================================================
// ArcGISData
// =================================================================================================

fun ResponderNetworkImpl.saveReportArcGISData(result: List<ArcGISData>) {
    localDB.missionArcGISDataDao.deleteAllAndSave(result)
}
