/*
 * Signs a user into an ArcGIS portal and records the resulting session. Both loadPortal variants
 * clear the AuthenticationManager's cached credentials, install a
 * DefaultAuthenticationChallengeHandler tied to the activity and register an OAuth configuration
 * with the app's client id before loading the portal. Once the portal is loaded, saveSession
 * checks its version, stores the user as a member, initialises SyncedPortal and writes the
 * session. The second variant restores a saved credential from JSON and, when the URL can't be
 * reached, returns the portal unloaded.
 */
package com.esri.responder.architecture.network.arcgis.impl

import android.app.Activity
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.CertificateCredential
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler
import com.esri.arcgisruntime.security.OAuthConfiguration
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.network.arcgis.OAuthManger
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.arcgis.toMember
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.load
import org.json.JSONObject

class OAuthMangerImpl(
    val activity: Activity,
    private val sessionDb: ResponderSessionInfoRepository,
    private val responderDb: ResponderDatabaseMediator
) : OAuthManger {

    /**
     * Passed to onFailure when a loaded portal fails the version check in saveSession.
     */
    class UnsupportedPortalException : Exception()

    private fun saveSession(
        portal: Portal,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        /**
         * The portal info JSON must report currentVersion as exactly the string "8.4". Because
         * this is a plain string comparison, "8.4.0" or a missing field is rejected too.
         */
        val isSupportedPortal = (portal.portalInfo.toJson()
            .let { JSONObject(it).optString("currentVersion") }) == "8.4"
        if (!isSupportedPortal) {
            return onFailure(UnsupportedPortalException())
        }
        /**
         * The member is stored before the credential type is checked, so it is saved even when the
         * else branch throws.
         */
        val member = portal.user.toMember()
        responderDb.memberDao.insertOrReplace(member)
        /**
         * Only token, certificate and user credentials lead to a saved session. Any other type
         * throws instead of calling onFailure.
         */
        when (portal.credential) {
            is OAuthTokenCredential, is CertificateCredential, is UserCredential -> {
                SyncedPortal.init(portal)
                onSuccess(portal)
                // onSuccess runs before the session is written. An existing SessionInfo is copied
                // with the new user, portal URL and credential JSON so its other fields are kept;
                // with none stored, a fresh one is built.
                sessionDb.sessionInfo.let {
                    sessionDb.portal = portal
                    sessionDb.update(
                        if (it != null) it.copy(
                            currentUserName = member.userName,
                            currentUser = member,
                            currentPortalUrl = portal.uri,
                            currentCredentialJson = portal.credential.toJson()
                        ) else {
                            SessionInfo(
                                currentUserName = member.userName,
                                currentUser = member,
                                currentPortalUrl = portal.uri,
                                currentCredentialJson = portal.credential.toJson()
                            )
                        }
                    )
                }
            }
            else -> throw IllegalArgumentException("Unknown credential")
        }
    }

    override suspend fun loadPortal(
        portalUrl: String,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Passing true marks the portal as requiring sign-in, so loading goes through the
        // challenge handler installed below.
        val portal = Portal(portalUrl, true)
        runCatching {
            // Clean previous credentials.
            AuthenticationManager.CredentialCache.clear()
            AuthenticationManager.setAuthenticationChallengeHandler(
                DefaultAuthenticationChallengeHandler(activity)
            )
            AuthenticationManager.addOAuthConfiguration(
                OAuthConfiguration(
                    portalUrl,
                   activity.resources.getString(R.string.framework_client_id),
                    null
                )
            )

        }.mapCatching {
            // The listener is registered before loadAsync so completion is not missed. Results
            // arrive only through the callbacks, and getOrThrow rethrows only failures from the
            // setup steps or from registering the listener.
            portal.addDoneLoadingListener {
                // A null loadStatus, FAILED_TO_LOAD or any other non-LOADED status is reported as
                // portal.loadError.
                return@addDoneLoadingListener when (portal.loadStatus ?: return@addDoneLoadingListener onFailure(
                    portal.loadError
                )) {
                    LoadStatus.LOADED -> saveSession(portal, onSuccess, onFailure)
                    LoadStatus.FAILED_TO_LOAD -> onFailure(portal.loadError)
                    else -> onFailure(portal.loadError)
                }
            }
            portal.loadAsync()
        }.getOrThrow()
    }

    override suspend fun loadPortal(
        portalUrl: String,
        credentialJson: String,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Connectivity is checked first. When offline, the portal with its restored credential
        // goes straight to SyncedPortal and onSuccess, with no loading, version check or session
        // write.
        val isOnline = SystemUtils.hasUrlConnection(portalUrl)
        Portal(portalUrl, true).apply {
            // The JSON is expected in the form saveSession stores as currentCredentialJson.
            credential = Credential.fromJson(credentialJson)
        }.also { portal ->
            if (!isOnline) {
                SyncedPortal.init(portal)
                onSuccess(portal)
            } else {
                runCatching {
                    // Clean previous credentials.
                    AuthenticationManager.CredentialCache.clear()
                    // Set the challenge handler.
                    AuthenticationManager.setAuthenticationChallengeHandler(
                        DefaultAuthenticationChallengeHandler(activity)
                    )
                    AuthenticationManager.addOAuthConfiguration(
                        OAuthConfiguration(
                            portalUrl,
                            activity.resources.getString(R.string.framework_client_id),
                            null
                        )
                    )
                }.mapCatching {
                    // Only a LOADED status reaches saveSession. Unlike the one-argument variant,
                    // exceptions from setup or loading are passed to onFailure rather than thrown.
                    when (load(portal).loadStatus) {
                        LoadStatus.LOADED -> saveSession(portal, onSuccess, onFailure)
                        else -> {
                            onFailure(portal.loadError)
                        }
                    }
                }.onFailure(onFailure)
            }
        }
    }
}
