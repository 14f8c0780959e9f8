package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.ReportForm

/**
 * Selects the key for report forms
 */
internal val reportFormKeySelector: (ReportForm) -> String = { reportForm -> reportForm.id }
