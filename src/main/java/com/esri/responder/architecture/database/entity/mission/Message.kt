/*
 * Models one mission message, either a chat or a geomessage, with sender, recipients, timing and
 * optional location. MessageType maps to and from integer codes, and GeomessageType names the
 * shape kinds a geomessage can carry.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.ColorRGBA
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import java.time.Instant

/**
 * Chat and geomessage fields all default to null, and nothing here checks that the filled set
 * matches messageType.
 */
data class Message (
        val id:                      String,
        val missionId:               String,
        val senderMemberType:        MemberType,
        val messageType:             MessageType,
        val senderUserName:          String,
        val messageUserNames:        Set<String>,
        val messageTeamInfo:         Set<TeamInfo>,
        val timeStamp:          Instant,
        val staleTime:          Instant,
        val lastEditedDate:     Instant? = null,
        val location:
        Location?,
        val chatText:                String? = null,
        val chatConversationKey:     String? = null,
        val geomessageTitle:         String? = null,
        val geomessageComments:      String? = null,
        val geomessageSketchJson:    String? = null,
        val geomessageType:          GeomessageType? = null,
        val geomessageColor:         ColorRGBA?      = null,
        val geomessageAttachmentIds: Set<String>?    = null,
        val isUnread:                Boolean = false,
        val isStoredOnSever:         Boolean = true
) {

    enum class MessageType {
        CHAT,
        GEOMESSAGE;

        companion object {
            /**
             * Maps 0 to CHAT and 1 to GEOMESSAGE; any other code, such as 2, throws an Exception
             * instead of returning a default.
             */
            fun fromCode(code: Int): MessageType {
                return when(code) {
                    0    -> CHAT
                    1    -> GEOMESSAGE
                    else -> throw Exception("No message type available for type code: $code")
                }
            }

            /**
             * Inverse of fromCode. Because it is declared inside the companion, callers need the
             * companion in scope or an import to use it. A new constant must be added here and in
             * fromCode.
             */
            fun MessageType.toCode(): Int {
                return when(this) {
                    CHAT        -> 0
                    GEOMESSAGE  -> 1
                }
            }
        }
    }

    enum class GeomessageType {
        POINT,
        LINE,
        FREE_HAND,
        POLYGON,
        CIRCLE,
        RECTANGLE,
        UNKNOWN
    }
}
