/*
 * Keeps the current portal URL and a set of recent URLs in memory, loads both once from shared
 * preferences at construction and writes them back on every change.
 */
package com.esri.responder.architecture.database.impl

import com.esri.responder.architecture.database.SharedPreferencesRepository
import com.esri.responder.architecture.database.entity.common.PortalUrlRepository

class PortalUrlRepositoryImpl(
    private val sharedPreferencesRepository: SharedPreferencesRepository
) : PortalUrlRepository() {
    override var currentPortalUrl: String? = sharedPreferencesRepository[portalUrlSettings_current]
        protected set

    override var recentPortalUrls: Set<String> = sharedPreferencesRepository.getStringSet(portalUrlSettings_recents).orEmpty()
        protected set

    override fun savePortalUrl(portalUrl: String) {
        currentPortalUrl = portalUrl
        // Adding at index 0 and then calling toSet keeps the first occurrence, so in memory a new
        // or repeated URL ends up first, without duplicates.
        recentPortalUrls = recentPortalUrls
            .toMutableList()
            .apply { add(0, portalUrl) }
            .toSet()
        sharedPreferencesRepository[portalUrlSettings_current] = portalUrl
        sharedPreferencesRepository.setStringSet(portalUrlSettings_recents, recentPortalUrls)
    }

    /**
     * Removing a URL leaves currentPortalUrl unchanged, even when it is that same URL.
     */
    override fun removePortalUrl(portalUrl: String) {
        recentPortalUrls = recentPortalUrls
            .toMutableList()
            .apply { remove(portalUrl) }
            .toSet()
        sharedPreferencesRepository.setStringSet(portalUrlSettings_recents, recentPortalUrls)
    }
}
