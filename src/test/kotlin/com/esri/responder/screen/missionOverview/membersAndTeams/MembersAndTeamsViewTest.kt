package com.esri.responder.screen.missionOverview.membersAndTeams

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.HostServices
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.SampleServer
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.onlineOnWifi
import com.esri.responder.until
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The mission's members from the app's start: a member whose presence the mission server gave before the members tab
 * was opened (manager1, connected in the mission manager) is listed as connected.
 */
@RunWith(RobolectricTestRunner::class)
class MembersAndTeamsViewTest {

  @get:Rule
  val sample = SampleServer()
  private val server get() = sample.server

  @Test
  fun aMemberConnectedBeforeTheListIsBuiltIsListedAsConnected() {
    onlineOnWifi()
    val koin = KoinInjector.koin()
    koin.get<ResponderSessionInfoRepository>().update(SessionInfo("responder1",
      Member("responder1", "", "", "responder1"), server.baseUrl(), UserCredential("responder1", "River-Resp-1").toJson()))
    val host = HostServices()
    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    val missions = { activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)?.children?.firstOrNull() }
    until("the mission listed") { missions() != null }
    missions()!!.performClick()
    val presence = koin.get<AggregateServerMediator>().missionMemberPresence
    until("manager1's presence given") { host.run(); presence.value.any { it.memberUserName == "manager1" && it.memberConnectionState == MemberConnectionState.MANAGER } }

    activity.findViewById<BottomNavigationView>(R.id.mission_overview_bottomNavigationView).selectedItemId = R.id.mission_home_menu_item_teams
    val manager = { activity.findViewById<RecyclerView>(R.id.members_and_teams_recyclerView)?.children
      ?.firstOrNull { it.findViewById<TextView>(R.id.mission_member_item_title_textView)?.text == "Jordan Patel" } }
    until("manager1 listed as connected in the mission manager") { host.run(); manager()?.let {
      it.findViewById<View>(R.id.mission_member_item_presence_manager_imageView).isShown &&
        !it.findViewById<View>(R.id.mission_member_item_unavailable_status_layout).isShown } == true }
  }
}
