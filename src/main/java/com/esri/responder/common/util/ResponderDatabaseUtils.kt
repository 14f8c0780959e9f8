package com.esri.responder.common.util

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.Team
import org.koin.java.KoinJavaComponent

/**
 * Deletes all reports of the given mission that belong to the given report form.
 */
fun ResponderDatabaseMediator.MissionItemDao<Report>.deleteAll(missionId: String, reportId: String) {
  // Reports are matched by form id, collected as a set of ids, and deleted in one call; no match
  // passes an empty set.
  this.getAllByMissionId(missionId).filter { it.reportFormId == reportId }.map { it.id }.toSet()
    .let { deleteByIds(it) }
}

/**
 * Returns the [Mission] referenced by the current session, if any.
 */
fun ResponderDatabaseMediator.currentMission(): Mission? {
  // Null when there is no session, no current mission id, or the mission is not in the database.
  return KoinJavaComponent.get(ResponderSessionInfoRepository::class.java).sessionInfo?.currentMissionId
    ?.let { missionDao.getById(it) }
}

/**
 * Returns the self-[Member].
 */
fun ResponderSessionInfoRepository.selfMember(): Member {
  // Throws if no session is active.
  return this.sessionInfo!!.currentUser
}

/**
 * Returns the set of [Message]s in a mission specified by its ID with a given conversation key.
 */
fun ResponderDatabaseMediator.MissionItemDao<Message>.getAllMessagesByConversationKey(
  missionId: String,
  conversationKey: String
): Set<Message> {
  return getAllByMissionId(missionId).filter {
    it.chatConversationKey == conversationKey
  }.toSet()
}

/**
 * Returns the conversation key that uniquely identifies a conversation.
 * The sender is added to the members unless already present, or unless there are no
 * receivers and every team already includes the sender.
 */
fun getConversationKey(
  senderUserName: String,
  receiverUserNames: Set<String>,
  teams: Set<TeamInfo>
): String {
  val users = receiverUserNames.toMutableList()
  val selectedTeams = teams.map { it.id }.toSet()
  // The sender is added once, so a receiver list already holding the sender is not duplicated.
  if (!users.contains(senderUserName)) {
    if (users.isEmpty()) {
      // With no receivers the sender joins only if some team lacks them; with no teams at all the
      // sender is left out.
      if (teams.any { !it.members.contains(senderUserName) }) {
        users.add(senderUserName)
      }
    } else {
      users.add(senderUserName)
    }
  }
  // Sorting makes the key independent of input order: receivers {b, a} from sender c with teams
  // {t2, t1} give "a,b,c|t1,t2".
  val conversationMembers = users.sorted().joinToString(",")
  val conversationTeams = selectedTeams.sorted().joinToString(",")
  return "$conversationMembers|$conversationTeams"
}

/**
 * Returns the team's id, title and members as `TeamInfo` data class.
 */
fun Team.toTeamInfo(): TeamInfo = TeamInfo(id, title, members)

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("selfMemberOf")
fun selfMember(sessionInfoRepository: ResponderSessionInfoRepository): Member = sessionInfoRepository.selfMember()

@JvmName("currentMissionOf")
fun currentMission(database: ResponderDatabaseMediator): Mission? = database.currentMission()
