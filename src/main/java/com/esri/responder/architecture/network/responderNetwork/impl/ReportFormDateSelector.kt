package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.ReportForm
import java.time.Instant

/**
 * Selects the date for report forms
 */
internal val reportFormDateSelector: (ReportForm) -> Instant? = { null }
