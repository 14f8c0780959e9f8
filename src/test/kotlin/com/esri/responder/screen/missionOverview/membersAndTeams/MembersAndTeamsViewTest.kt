/*
 * Checks that a mission member's presence, already received from the mission server before the
 * members tab exists, shows in that member's row when the tab is built: the test waits for the
 * presence to reach the app's shared state, switches the mission overview to the teams tab, then
 * polls the list until the manager's row shows the connected-in-manager icon and hides the
 * unavailable status.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.SampleServer
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.openMission
import com.esri.responder.until
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mission's members from the app's start: a member whose presence the mission server gave before the members tab
 * was opened (manager1, connected in the mission manager) is listed as connected.
 */
@RunWith(RobolectricTestRunner::class)
class MembersAndTeamsViewTest {

  /**
   * startSignedIn, host and the served mission data come from this rule.
   */
  @get:Rule
  val sample = SampleServer()

  @Test
  fun aMemberConnectedBeforeTheListIsBuiltIsListedAsConnected() {
    val activity = sample.startSignedIn()
    val koin = KoinInjector.koin()
    val host = sample.host
    activity.openMission()
    val presence = koin.get<AggregateServerMediator>().missionMemberPresence
    // host.run() is called on each poll, so waiting also moves the server side along; the presence
    // is read from the mediator's current value.
    until("manager1's presence given") { host.run(); presence.value.any { it.memberUserName == "manager1" && it.memberConnectionState == MemberConnectionState.MANAGER } }

    // Setting the selected item switches tabs as a tap on it would, and only after the presence
    // arrived.
    activity.findViewById<BottomNavigationView>(R.id.mission_overview_bottomNavigationView).selectedItemId = R.id.mission_home_menu_item_teams
    // Null until the list exists and holds a row with the manager's display name.
    val manager = { activity.findViewById<RecyclerView>(R.id.members_and_teams_recyclerView)?.children
      ?.firstOrNull { it.findViewById<TextView>(R.id.mission_member_item_title_textView)?.text == "Jordan Patel" } }
    // Connected in the manager means the presence icon shows and the unavailable status layout is
    // hidden; both are checked, since either alone could come from a half-updated row.
    until("manager1 listed as connected in the mission manager") { host.run(); manager()?.let {
      it.findViewById<View>(R.id.mission_member_item_presence_manager_imageView).isShown &&
        !it.findViewById<View>(R.id.mission_member_item_unavailable_status_layout).isShown } == true }
  }
}
