/*
 * Stateless singleton function that maps a Material to its title as text.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.database.entity.mission.Material

internal object ProcessMissionEventMaterialTitle: (Material) -> CharSequence {
    override fun invoke(it: Material): CharSequence = it.title
}
