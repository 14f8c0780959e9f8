/*
 * Fetches mission data from the portal and from the mission's feature layers, running each call on
 * the NETWORK dispatcher. Most calls go through network(), which passes every failure through
 * checkForUnknownHostException before rethrowing it. Most fetches read the mission's ArcGISData
 * from the database and throw when it is missing, so getMissions or getMission has to run first.
 * getReportForms must also run before reports are read from the layers it maps. With
 * shouldSaveResult, results that later calls depend on are stored before returning, and the rest
 * are stored fire-and-forget on ioScope.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.MissionUnavailableException
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.architecture.network.arcgis.TEAMS_PORTAL_JSON_ATTRIBUTE
import com.esri.responder.architecture.network.arcgis.TEAM_ID_PORTAL_JSON_ATTRIBUTE
import com.esri.responder.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.architecture.network.arcgis.getResponderMessagesQuery
import com.esri.responder.architecture.network.arcgis.getResponderMissionMaterialsQuery
import com.esri.responder.architecture.network.arcgis.getResponderMissionQuery
import com.esri.responder.architecture.network.arcgis.getResponderMissionsQuery
import com.esri.responder.architecture.network.arcgis.getResponderTaskQuery
import com.esri.responder.architecture.network.arcgis.getResponderTeamQuery
import com.esri.responder.architecture.network.arcgis.queryFeatures
import com.esri.responder.architecture.network.arcgis.toMaterial
import com.esri.responder.architecture.network.arcgis.toMemberPresence
import com.esri.responder.architecture.network.arcgis.toMessage
import com.esri.responder.architecture.network.arcgis.toOfflineMapArea
import com.esri.responder.architecture.network.arcgis.toPairMissionAndArGISData
import com.esri.responder.architecture.network.arcgis.toPairReportFormAndLayerInfo
import com.esri.responder.architecture.network.arcgis.toTask
import com.esri.responder.architecture.network.arcgis.toTeam
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.await
import com.esri.responder.common.util.checkForUnknownHostException
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * The app's reach into the portal and the mission's feature layers: each fetch reads through the
 * engine (SyncedPortal, the layers of the mission's ArcGISData) and, unless asked not to, stores
 * what it found in the local database.
 */
class ResponderNetworkImpl : ResponderNetworkMediator {

    /**
     * Resolved lazily from Koin on first access.
     */
    override val localDB: ResponderDatabaseMediator by lazy { KoinJavaComponent.get(ResponderDatabaseMediator::class.java) }

    /**
     * SupervisorJob keeps one failed save from cancelling the others. The scope is never cancelled
     * here, so a save keeps running after the caller has returned or been cancelled.
     */
    val ioScope = CoroutineScope(CoroutineDispatchers.IO + SupervisorJob())

    override suspend fun getMessages(missionId: String, start: Instant, end: Instant, includeOld: Boolean, shouldSaveResult: Boolean): Set<Message> = network {
        // The query is limited to the current portal user and to the window from start to end.
        val query = getResponderMessagesQuery(SyncedPortal.portalUser.username, start, end)
        val messages = arcGISData(missionId).featureLayerInfo.communications.queryFeatures(query).second
            .map { it.toMessage() }
            .filter { includeOld || localDB.messageDao.getById(it.id) == null }
        // The save is launched, not awaited, so the returned set can be ahead of the database for
        // a moment.
        if (shouldSaveResult) ioScope.launch { localDB.messageDao.insertOrReplace(messages) }
        messages.toSet()
    }

    override suspend fun getMissions(shouldSaveResult: Boolean): List<Mission> = network {
        val pairs = findMissions(getResponderMissionsQuery())
        // Stored before returning: the members and teams of each mission are fetched next, from its ArcGIS data.
        if (shouldSaveResult) {
            saveReportMissions(pairs.map { it.first })
            saveReportArcGISData(pairs.map { it.second.withStoredReportFormLayers() })
        }
        pairs.map { it.first }
    }

    override suspend fun getMission(missionId: String, shouldSaveResult: Boolean): Mission = network {
        // Only the first match is used; no match throws MissionUnavailableException instead of
        // returning null.
        val (mission, data) = findMissions(getResponderMissionQuery(missionId)).firstOrNull()
            ?: throw MissionUnavailableException("Mission $missionId is not active or not shared with the user")
        if (shouldSaveResult) {
            // Members and teams already stored for the mission stay with it.
            val stored = localDB.missionDao.getById(missionId)
            MissionSaveBlock(this@ResponderNetworkImpl, mission.copy(missionMembers = stored?.missionMembers ?: setOf(), missionTeams = stored?.missionTeams ?: setOf())).execute()
            // The freshly fetched ArcGIS data keeps the stored report-form layer map.
            localDB.missionArcGISDataDao.insertOrReplace(data.withStoredReportFormLayers())
        }
        mission
    }

    /**
     * Unlike most calls, this one skips network(), so its failures reach the caller unchanged. It
     * also throws NoSuchElementException when the mission has no stored ArcGIS data.
     */
    override suspend fun getMissionMembers(missionId: String, shouldSaveResult: Boolean): List<Member> = withContext(CoroutineDispatchers.NETWORK) {
        val groupId = arcGISData(missionId).groupId
        getMissionMembers<Member>(groupUserListUrl(groupId), groupId, missionId, shouldSaveResult)
    }

    override suspend fun getMissionTeams(missionId: String, shouldSaveResult: Boolean): List<Team> = network {
        // A mission that is not stored is fetched, and saved too when shouldSaveResult is set.
        val mission = localDB.missionDao.getById(missionId) ?: getMission(missionId, shouldSaveResult)
        val teamsJson = JSONObject(itemData(missionId)).optJSONArray(TEAMS_PORTAL_JSON_ATTRIBUTE)
        // A missing teams array gives length 0 and an empty range, so !! is reached only when the
        // array exists. Example: three team objects give three ids.
        val teamIds = (0 until (teamsJson?.length() ?: 0)).map { teamsJson!!.getJSONObject(it).getString(TEAM_ID_PORTAL_JSON_ATTRIBUTE) }
        // A team id whose group search returns nothing is dropped from the result.
        val teams = teamIds.mapNotNull { teamId ->
            SyncedPortal.findGroupsAsync(PortalQueryParameters(getResponderTeamQuery(teamId))).await().results.firstOrNull()?.let { group ->
                val members = getMissionMembers<Team>(groupUserListUrl(teamId), teamId, missionId, shouldSaveResult)
                group.await().toTeam(mission, members.map { it.userName }.toSet())
            }
        }
        if (shouldSaveResult) {
            // The mission's teams are replaced wholesale, and then the stored mission's team id
            // set is rewritten to match. If the mission is not stored, only the teams are saved.
            localDB.teamDao.deleteAllByMissionIdAndSave(missionId, teams)
            localDB.missionDao.getById(missionId)?.let { localDB.missionDao.update(it.copy(missionTeams = teams.map { t -> t.id }.toSet())) }
        }
        teams
    }

    override suspend fun getMemberPresence(missionId: String): List<MemberPresence> = network {
        // The where clause "1=1" selects every feature on the presence layer.
        arcGISData(missionId).featureLayerInfo.lastKnownPresence.queryFeatures("1=1").second.toMemberPresence().toList()
    }

    override suspend fun getMissionMaterials(missionId: String, shouldSaveResult: Boolean): List<Material> = network {
        val query = getResponderMissionMaterialsQuery(arcGISData(missionId).groupId, SyncedPortal.portalInfo.organizationId)
        // Items are resolved one after another, each awaited before the next.
        val materials = SyncedPortal.findItemsAsync(PortalQueryParameters(query)).await().results.map { it.await().toMaterial(missionId) }
        if (shouldSaveResult) ioScope.launch { localDB.materialDao.deleteAllByMissionIdAndSave(missionId, materials) }
        materials
    }

    override suspend fun getMissionMapAreas(missionId: String, shouldSaveResult: Boolean): List<OfflineMapArea> = network {
        val mapId = (localDB.missionDao.getById(missionId) ?: getMission(missionId, shouldSaveResult)).mapId
        val mapAreas = OfflineMapTask(SyncedPortal.portalItem(mapId)).preplannedMapAreasAsync.await().map { area ->
            area.await().toOfflineMapArea(missionId, mapId, area.contentItemsAsync.await().sumOf { it.size })
        }
        if (shouldSaveResult) ioScope.launch { localDB.mapAreaDao.deleteAllByMissionIdAndSave(missionId, mapAreas) }
        mapAreas
    }

    override suspend fun getTasks(missionId: String, shouldSaveResult: Boolean): Set<Task> = network {
        val query = getResponderTaskQuery(SyncedPortal.portalUser.username)
        val features = arcGISData(missionId).featureLayerInfo.tasks.queryFeatures(query).second
        val attachments = features.getArcGISAttachments()
        // A task keeps the unread mark it has here until it is opened. Tasks edited here and not
        // yet sent stay; the server's copies replace the rest.
        val tasks = features.map { it.toTask(attachments[it] ?: setOf()) }.map { task ->
            val stored = localDB.taskDao.getById(task.id)
            if (stored?.isStoredOnSever == false) stored else task.copy(isUnread = stored?.isUnread ?: task.isUnread)
        }
        // Tasks kept from local edits are written back unchanged along with the server's copies.
        if (shouldSaveResult) ioScope.launch { localDB.taskDao.insertOrReplace(tasks) }
        tasks.toSet()
    }

    override suspend fun getReportForms(missionId: String, shouldSaveResult: Boolean): Set<ReportForm> = network {
        val data = arcGISData(missionId)
        val pairs = data.featureLayerInfo.reportFormIds.map { formId ->
            SyncedPortal.portalItem(formId).toPairReportFormAndLayerInfo(missionId, itemData(formId))
        }
        // Stored before returning: the reports are read next from the layers mapped here.
        if (shouldSaveResult) {
            // Forms no longer listed for the mission are removed. The layer map below is rebuilt
            // from just these forms, so old form ids drop out of it too.
            localDB.reportFormDao.deleteAllByMissionIdAndSave(missionId, pairs.map { it.first })
            localDB.missionArcGISDataDao.insertOrReplace(
                data.copy(featureLayerInfo = data.featureLayerInfo.copy(reportFormIdLayerInfoMap = pairs.associate { it.first.id to it.second }))
            )
        }
        pairs.map { it.first }.toSet()
    }

    override suspend fun getReports(missionId: String, reportForms: Set<ReportForm>, shouldSaveResult: Boolean): Set<Report> = withContext(CoroutineDispatchers.NETWORK) {
        // ReportsDeliveryTask is handed the continuation, and this call returns only when that
        // continuation is resumed.
        suspendCancellableCoroutine { cont ->
            ReportsDeliveryTask(ReportCollector(this@ResponderNetworkImpl, reportForms, shouldSaveResult, missionId), cont, this@ResponderNetworkImpl, reportForms, shouldSaveResult, missionId).execute()
        }
    }

    // Members fetched for the mission replace its member list; those fetched for any other item
    // (a team, a report's sender, ...) are only stored as members.
    fun saveMemberUsers(missionId: String, result: List<Member>) = saveReportMembers(missionId, result)
    /**
     * A mission's member list is changed only by saveMemberUsers; this overload and the ones below
     * only insert or replace member rows.
     */
    fun saveMissionUsers(result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveTeamUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveOfflineMapAreaUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveMaterialUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveMessageUsers(result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveTaskUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveReportFormUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveReportUsers(missionId: String, result: List<Member>) = localDB.memberDao.insertOrReplace(result)
    fun saveArcGISDataUsers(result: List<Member>) = localDB.memberDao.insertOrReplace(result)

    /**
     * Each found item costs an extra data fetch, run sequentially, which pairs the mission with
     * its ArcGIS data.
     */
    private suspend fun findMissions(query: String): List<Pair<Mission, ArcGISData>> =
        SyncedPortal.findItemsAsync(PortalQueryParameters(query)).await().results.map { item ->
            item.await().toPairMissionAndArGISData(itemData(item.itemId))
        }

    /**
     * The whole data stream is read into memory and decoded with the platform's default charset,
     * and use closes the stream even when reading fails.
     */
    private suspend fun itemData(itemId: String): String =
        SyncedPortal.portalItem(itemId).fetchDataAsync().await().use { String(it.readBytes()) }

    /**
     * A missing record throws here, which makes the fetches that depend on it fail early.
     */
    private fun arcGISData(missionId: String): ArcGISData =
        localDB.missionArcGISDataDao.getById(missionId) ?: throw NoSuchElementException("No ArcGIS data stored for mission $missionId")

    // Only getReportForms finds the layers of the mission's report forms: refreshed data keeps the stored ones, or a
    // report sent before the forms are fetched again finds no layer.
    private fun ArcGISData.withStoredReportFormLayers(): ArcGISData = localDB.missionArcGISDataDao.getById(missionId)
        ?.let { copy(featureLayerInfo = featureLayerInfo.copy(reportFormIdLayerInfoMap = it.featureLayerInfo.reportFormIdLayerInfoMap)) } ?: this

    /**
     * The user list is requested in JSON, with a num parameter of 100.
     */
    private fun groupUserListUrl(groupId: String) = "${SyncedPortal.uri}/sharing/rest/community/groups/$groupId/userList?f=json&num=100"

    /**
     * Catching Throwable also catches cancellation, so every failure passes through
     * checkForUnknownHostException before it is rethrown.
     */
    private suspend fun <T> network(block: suspend CoroutineScope.() -> T): T = withContext(CoroutineDispatchers.NETWORK) {
        try {
            block()
        } catch (e: Throwable) {
            throw e.checkForUnknownHostException()
        }
    }
}

/**
 * Stores the reports found for a mission in place of those stored before.
 */
fun CoroutineScope.saveReports(impl: ResponderNetworkImpl, reports: List<Report>, missionId: String) = launch {
    // Runs in the caller's scope and replaces every report stored for the mission with this list.
    impl.localDB.reportDao.deleteAllByMissionIdAndSave(missionId, reports)
}
