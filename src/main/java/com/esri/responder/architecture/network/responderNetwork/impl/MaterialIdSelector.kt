/*
 * Maps each Material to its id string, for use as a selector.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Material

internal val materialIdSelector: (Material) -> String = { material -> material.id }
