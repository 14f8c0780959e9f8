/*
 * Builds the navigation step from member details to a chat conversation.
 */
package com.esri.responder.screen.missionOverview.memberDetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.esri.responder.R

class MemberDetailsViewDirections private constructor() {
    companion object {
        /**
         * Carries only the action id and no arguments, so no member data travels with it.
         */
        fun actionMemberDetailsViewToChatConversationView(): NavDirections =
            ActionOnlyNavDirections(R.id.action_memberDetailsView_to_chatConversationView)
    }
}
