/*
 * Turns column-unfriendly values into strings or longs and back, with one function for each
 * direction of each type. Enums are stored by constant name and Instant as epoch milliseconds.
 * Most structured values become Gson JSON through the shared SystemUtils.gson, while
 * Attachment.Source uses kotlinx.serialization JSON. Mission logins, report answers and form
 * questions go through their own extension functions. Every function that takes a nullable value
 * returns null for null. Each reader must read the format its paired writer produces, so changing
 * one side of a pair can leave already stored rows unreadable.
 */
package com.esri.responder.architecture.database.impl.room

import com.esri.responder.architecture.database.SessionInfo
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.ColorRGBA
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.featureJsonStringToReportFormQuestions
import com.esri.responder.architecture.network.arcgis.toFeatureJsonString
import com.esri.responder.common.system.SystemUtils
import com.google.gson.reflect.TypeToken

import java.time.Instant

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Converters {
    /**
     * Gson needs the TypeToken to keep the String element type of the Set, which erasure would
     * otherwise drop.
     */
    fun stringValueToSetOfString(value: String?): Set<String>? {
        return value?.let { SystemUtils.gson.fromJson(it, object : TypeToken<Set<String>>() {}.type) }
    }

    fun setOfStringToStringValue(value: Set<String>?): String? {
        return value?.let { SystemUtils.gson.toJson(it) }
    }

    /**
     * Stores whole milliseconds since the epoch, so precision below a millisecond is lost. An
     * Instant one second and 500 nanoseconds after the epoch is stored as 1000 and reads back as
     * exactly one second.
     */
    fun instantValue(instant: Instant?): Long? {
        return instant?.toEpochMilli()
    }

    fun longToInstant(value: Long?): Instant? {
        return value?.let { Instant.ofEpochMilli(it) }
    }

    /**
     * The parsing comes from an extension on the MissionLogin companion, brought into scope with
     * with(). Its format must match serializeSet in the opposite converter.
     */
    fun stringValueToSetOfMissionLogin(value: String?): Set<SessionInfo.MissionLogin>? {
        return value?.let { with(SessionInfo.MissionLogin) { it.deserializeMissionLoginSet() } }
    }

    fun setOfMissionLoginToStringValue(value: Set<SessionInfo.MissionLogin>?): String? {
        return value?.let { with(SessionInfo.MissionLogin) { it.serializeSet() } }
    }

    fun fileTypeToStringValue(fileType: FileType): String {
        return fileType.name
    }

    /**
     * valueOf throws IllegalArgumentException for a name that no FileType constant has. Renaming a
     * constant therefore breaks rows that already hold the old name.
     */
    fun stringValueToFileType(value: String): FileType {
        return FileType.valueOf(value)
    }

    fun featureLayerInfoToStringValue(featureLayerInfo: FeatureLayerInfo): String {
        return SystemUtils.gson.toJson(featureLayerInfo)
    }

    fun stringValueToFeatureLayerInfo(value: String): FeatureLayerInfo {
        return SystemUtils.gson.fromJson(value, FeatureLayerInfo::class.java)
    }

    fun memberTypeToStringValue(memberType: MemberType): String {
        return memberType.name
    }

    fun stringValueToMemberType(value: String): MemberType {
        return MemberType.valueOf(value)
    }

    fun geomessageTypeToStringValue(value: Message.GeomessageType?): String? {
        return value?.name
    }

    /**
     * Unlike the non-null enum readers, this one maps null to null. A non-null unknown name still
     * throws from valueOf.
     */
    fun stringValueToGeomessageType(value: String?): Message.GeomessageType? {
        return value?.let { Message.GeomessageType.valueOf(it) }
    }

    fun locationToStringValue(location: Location?): String? {
        if (location == null) return null
        return SystemUtils.gson.toJson(location)
    }

    fun stringValueToLocation(value: String?): Location? {
        if (value==null) return null
        return SystemUtils.gson.fromJson(value, Location::class.java)
    }

    fun taskStatusToStringValue(status: Task.Status): String {
        return status.name
    }

    fun stringValueToTaskStatus(value: String): Task.Status {
        return Task.Status.valueOf(value)
    }

    fun taskPriorityToStringValue(priority: Task.Priority): String {
        return priority.name
    }

    fun stringValueToTaskPriority(value: String): Task.Priority {
        return Task.Priority.valueOf(value)
    }

    /**
     * Writes questions in the feature JSON format that featureJsonToReportFormQuestion parses.
     * This writer takes a non-null list, while the reader also accepts null and returns null for
     * it.
     */
    fun questionsToStringValue(questions: List<ReportForm.Question>): String {
        return questions.toFeatureJsonString()
    }

    fun featureJsonToReportFormQuestion(featureJson: String?): List<ReportForm.Question>? {
        return featureJson?.featureJsonStringToReportFormQuestions()
    }

    /**
     * Answer lists use the serialize and deserializeAnswerList pair from the Answer companion, so
     * the stored text follows whatever format those two share.
     */
    fun answersToStringValue(answers: List<Report.Answer>): String {
        return with(Report.Answer) { answers.serialize() }
    }

    fun stringValueToAnswers(answerListJson: String): List<Report.Answer> {
        return with(Report.Answer) { answerListJson.deserializeAnswerList() }
    }

    /**
     * Uses kotlinx.serialization's default Json instance rather than Gson. The reader below must
     * decode with the same default configuration to get the value back.
     */
    fun attachmentSourceToStringValue(source: Attachment.Source): String {
        return Json.encodeToString(source)
    }

    fun stringValueToAttachmentSource(value: String): Attachment.Source {
        return Json.decodeFromString(value)
    }

    fun messageTypeToStringValue(messageType: Message.MessageType): String {
        return messageType.name
    }

    fun stringValueToMessageType(value: String): Message.MessageType {
        return Message.MessageType.valueOf(value)
    }

    fun memberToStringValue(member: Member): String {
        return SystemUtils.gson.toJson(member)
    }

    fun stringValueToMember(value: String): Member {
        return SystemUtils.gson.fromJson(value, object : TypeToken<Member>() {}.type)
    }

    fun teamInfoToStringValue(value: TeamInfo): String {
        return SystemUtils.gson.toJson(value)
    }

    fun stringValueToTeamInfo(value: String): TeamInfo {
        return SystemUtils.gson.fromJson(value, object : TypeToken<TeamInfo>() {}.type)
    }

    /**
     * Team info sets are stored as a JSON array. The TypeToken keeps TeamInfo as the element type,
     * so Gson builds TeamInfo objects rather than generic maps.
     */
    fun stringValueToSetOfTeamInfo(value: String?): Set<TeamInfo>? {
        return value?.let { SystemUtils.gson.fromJson(it, object : TypeToken<Set<TeamInfo>>() {}.type) }
    }

    fun setOfTeamInfoToString(value: Set<TeamInfo>?): String? {
        return value?.let { SystemUtils.gson.toJson(it) }
    }

    fun stringValueToColorARGB(value: String?): ColorRGBA? {
        return value?.let { SystemUtils.gson.fromJson(it, object : TypeToken<ColorRGBA>() {}.type) }
    }

    fun ColorARGBToStringValue(value: ColorRGBA?): String? {
        return value?.let { SystemUtils.gson.toJson(it) }
    }
}
