/*
 * Base for storing the current portal URL and a set of recent ones; only subclasses may assign
 * them, through their save and remove operations.
 */
package com.esri.responder.architecture.database.entity.common

abstract class PortalUrlRepository {

    protected val portalUrlSettings_recents = "Portal_Url_Settings_Recents"
    protected val portalUrlSettings_current = "Portal_Url_Settings_Current"

    abstract var currentPortalUrl: String?
        protected set

    abstract var recentPortalUrls: Set<String>
        protected set

    abstract fun savePortalUrl(portalUrl: String)

    abstract fun removePortalUrl(portalUrl: String)
}
