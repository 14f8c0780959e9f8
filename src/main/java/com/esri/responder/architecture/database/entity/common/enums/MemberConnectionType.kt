/*
 * Member connection states, each with a string code and an integer code that both lookups map back
 * to an entry.
 */
package com.esri.responder.architecture.database.entity.common.enums

enum class MemberConnectionType(val stringCode: String, val integerCode: Int) {
    ACTIVE("client-set", 1),
    INACTIVE("client-open", 0),
    DISCONNECTED("client-closed", 2);

    companion object {
        /**
         * Any string other than the active or inactive code, such as "foo", yields DISCONNECTED.
         */
        fun fromCode(code: String): MemberConnectionType = when (code) {
            ACTIVE.stringCode -> ACTIVE
            INACTIVE.stringCode -> INACTIVE
            else -> DISCONNECTED
        }

        fun fromCode(code: Int): MemberConnectionType = when (code) {
            ACTIVE.integerCode -> ACTIVE
            INACTIVE.integerCode -> INACTIVE
            else -> DISCONNECTED
        }
    }
}
