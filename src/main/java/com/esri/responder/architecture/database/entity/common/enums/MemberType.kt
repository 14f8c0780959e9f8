/*
 * Member roles keyed by app id, where the lookup returns UNKNOWN for an id that matches no entry.
 */
package com.esri.responder.architecture.database.entity.common.enums

enum class MemberType(val appId: String) {
    RESPONDER("arcgisMissionResponder"),
    MANAGER("arcgisMissionManager"),
    UNKNOWN("");

    companion object {
        /**
         * These constants equal the appId values of MANAGER and RESPONDER.
         */
        const val MANAGER_APP_ID = "arcgisMissionManager"
        const val RESPONDER_APP_ID = "arcgisMissionResponder"

        fun fromAppId(appId: String) =
                values().find { it.appId == appId } ?: UNKNOWN
    }
}
