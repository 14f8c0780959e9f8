/*
 * Maps each Member to its user name, which serves as the thumbnail's name.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Member

internal object MemberThumbnailNameSelector: (Member) -> String {
    override fun invoke(item: Member): String {
        return item.userName
    }

}
