/*
 * Downloads the member list of a portal group, following its paging when the first reply says more
 * users remain, and converts each user to a Member. Each page is fetched with a suspending
 * request, and Gson parses each reply into a MemberSet. When saving is requested, the reified type
 * T picks which save routine runs. That save is launched on ioScope, so the caller gets the list
 * without waiting for it. Any failure is passed through checkForUnknownHostException before being
 * rethrown.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import android.net.Uri
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.MemberSet
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.common.util.await
import com.esri.responder.common.util.checkForUnknownHostException
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Fetch data from agol based on the input url.
 */
internal suspend inline fun <reified T : Any> ResponderNetworkImpl.getMissionMembers(
    url: String,
    groupId: String,
    missionId: String,
    shouldSaveResult: Boolean
): List<Member> =
    try {
        // The first reply decides whether paging is needed, and its total and num fields set the
        // page starts below.
        val memberSet = Gson().fromJson(
            SyncedPortal.sendRequestAsync(url).await(),
            MemberSet::class.java
        )
        // A negative nextStart is treated as meaning the first reply already holds all users, so
        // no further requests are made.
        if (memberSet.nextStart < 0)
            memberSet.users
        else {
            // Request every page of the group's user list, 100 users per page
            val userSetList = (0..memberSet.total step memberSet.num).map { startNumber ->
                val addedUrl = Uri.parse(SyncedPortal.uri + "/sharing/rest/community/groups/" + groupId + "/userList?f=json&num=100")
                    .buildUpon().appendQueryParameter(
                        "start", startNumber.toString()
                    ).toString()

                // Each page start gives one request. For example, total 250 and num 100 give
                // starts 0, 100 and 200. A num of zero makes step throw, which lands in the catch
                // below.
                Gson().fromJson(
                    SyncedPortal.sendRequestAsync(addedUrl).await(),
                    MemberSet::class.java
                )
            }

            // Users from all pages are joined in page order before conversion, and nothing here
            // removes duplicates across pages.
            userSetList.flatMap { it.users }
        }.map { it.toMember() }.also {
            if (shouldSaveResult) {
                // The unknown-type exception is thrown only when shouldSaveResult is true. It
                // reaches the catch below the same way a network error would.
                when (T::class) {
                    Mission::class -> ioScope.launch { saveMissionUsers(it as List<Member>) }
                    Member::class -> ioScope.launch { saveMemberUsers(missionId, it) }
                    Team::class -> ioScope.launch { saveTeamUsers(missionId, it as List<Member>) }
                    OfflineMapArea::class -> ioScope.launch {
                        saveOfflineMapAreaUsers(
                            missionId,
                            it as List<Member>
                        )
                    }
                    Material::class -> ioScope.launch {
                        saveMaterialUsers(
                            missionId,
                            it as List<Member>
                        )
                    }
                    Message::class -> ioScope.launch { saveMessageUsers(it as List<Member>) }
                    Task::class -> ioScope.launch { saveTaskUsers(missionId, it as List<Member>) }
                    ReportForm::class -> ioScope.launch { saveReportFormUsers(missionId, it as List<Member>) }
                    Report::class -> ioScope.launch { saveReportUsers(missionId, it as List<Member>) }
                    ArcGISData::class -> ioScope.launch { saveArcGISDataUsers(it as List<Member>) }
                    else -> throw IllegalArgumentException("Unknown data type")
                }
            }
        }
    } catch (e: Throwable) {
        throw e.checkForUnknownHostException()
    }
