/*
 * Represents one mission task as an immutable value, with assignment, report, scheduling and
 * location fields. The hand-written equality and hashing skip lastEditedDate, so two snapshots
 * that differ only in that timestamp count as the same task in sets, maps or change checks. Status
 * and priority are nested enums, and each constant is paired with a tag string.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.Location
import java.time.Instant

/**
 * The overrides below replace the generated equals and hashCode, but copy, toString and componentN
 * still include lastEditedDate, so two Tasks may print differently while comparing equal.
 * Attachments compare as a Set, so their order is ignored.
 */
data class Task(
        val id: String,
        val objectId: Long,
        val missionId: String,
        val assigneeUserName: String,
        val createdUserName: String,
        val lastEditedDate: Instant,
        val lastEditedUserName: String?,
        val reportFormId: String?,
        val reportId: String?,
        val description: String,
        val notes: String?,
        val status: Status,
        val priority: Priority,
        val title: String?,
        val dueDate: Instant?,
        val staleTime: Instant,
        val location: Location,
        val attachments: Set<String>,
        val isUnread: Boolean = false,
        val isStoredOnSever: Boolean = true
) {

    // Compares every property except lastEditedDate.
    override fun equals(other: Any?): Boolean = other is Task &&
            id == other.id &&
            objectId == other.objectId &&
            missionId == other.missionId &&
            assigneeUserName == other.assigneeUserName &&
            createdUserName == other.createdUserName &&
            lastEditedUserName == other.lastEditedUserName &&
            reportFormId == other.reportFormId &&
            reportId == other.reportId &&
            description == other.description &&
            notes == other.notes &&
            status == other.status &&
            priority == other.priority &&
            title == other.title &&
            dueDate == other.dueDate &&
            staleTime == other.staleTime &&
            location == other.location &&
            attachments == other.attachments &&
            isUnread == other.isUnread &&
            isStoredOnSever == other.isStoredOnSever

    // Hashes the same properties that equals compares.
    override fun hashCode(): Int = java.util.Objects.hash(id, objectId, missionId, assigneeUserName,
            createdUserName, lastEditedUserName, reportFormId, reportId, description, notes, status,
            priority, title, dueDate, staleTime, location, attachments, isUnread, isStoredOnSever)

    /**
     * Tags are distinct within each enum, so a tag maps back to at most one constant.
     */
    enum class Status(val tag: String) {
        ASSIGNED("Assigned"),
        PAUSED("Paused"),
        IN_PROGRESS("In Progress"),
        COMPLETED("Completed"),
        UNSUPPORTED("Unsupported");
    }

    /**
     * Ordinals follow declaration order, CRITICAL 0 through UNSUPPORTED 5, so reordering the
     * constants changes compareTo results.
     */
    enum class Priority(val tag: String) {
        CRITICAL("Critical"),
        HIGH("High"),
        MEDIUM("Medium"),
        LOW("Low"),
        NONE(""),
        UNSUPPORTED("Unsupported");
    }
}
