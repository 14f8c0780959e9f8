package com.esri.responder.architecture.database.entity.common

import com.esri.responder.architecture.database.entity.common.enums.FileType
import kotlinx.serialization.Serializable

/**
 * Represents a data model for attachments
 */
data class Attachment(
    val id: String,
    val missionId: String,
    val title: String,
    val fileType: FileType,
    val fileSizeInBytes: Long,
    val source: Source
) {

    /**
     * Each subclass is serializable, so a Source can be stored or sent in polymorphic form.
     */
    @Serializable
    sealed class Source {
        @Serializable
        class Message(val messageId: String) : Source()

        @Serializable
        class Task(val taskId: String) : Source()

        @Serializable
        class ReportAnswer(
            val reportId: String,
            val reportFormId: String,
            val questionId: String
        ) : Source()

        @Serializable
        class Local(val filePath: String) : Source()

        /**
         * The when is exhaustive over the sealed subclasses, so adding a subclass requires a new
         * branch here.
         */
        override fun toString(): String {
            return when (this) {
                is Message -> "Message(messageId:${this.messageId})"
                is Task -> "Task(taskId:${this.taskId})"
                is ReportAnswer -> "ReportAnswer(reportId:${this.reportId}, reportFormId:${this.reportFormId}, questionId:${this.questionId})"
                is Local -> "Local(filePath:${this.filePath})"
            }
        }

        override fun equals(other: Any?): Boolean {
            // sources are considered equal if:
            //  - The "messageId" of the "Message" source are equal
            //  - The "taskId" of the "Task" source are equal
            //  - All the relevant ID's of the "ReportAnswer" source are equal
            //  - The "filepath" of the "Local" source are equal
            return when {
                // Sources of different types are never equal, even if their IDs match.
                this is Message && other is Message && this.messageId == other.messageId -> true
                this is Task && other is Task && this.taskId == other.taskId -> true
                this is ReportAnswer && other is ReportAnswer && this.reportId == other.reportId && this.reportFormId == other.reportFormId && this.questionId == other.questionId -> true
                this is Local && other is Local && this.filePath == other.filePath -> true
                else -> false
            }
        }

        /**
         * Every source of the same concrete type shares this hash, so hashed collections put them
         * in one bucket. This stays consistent with equals, which never matches sources of
         * different types.
         */
        override fun hashCode(): Int {
            // Only the concrete source type contributes to the hash
            return this::class.java.hashCode()
        }
    }

    companion object {
        /**
         * Prefixes the ID of an attachment with an identifier from its source.
         * Message and local sources keep the ID as it is.
         */
        fun getSourcedId(
            itemId: String,
            source: Source
        ): String {
            // For example, taskId "t1" with itemId "a" gives "t1_a". ReportAnswer IDs "r", "f",
            // "q" with "a" give "r_f_q_a".
            return when (source) {
                is Source.Message -> itemId
                is Source.Task -> "${source.taskId}_$itemId"
                is Source.ReportAnswer -> "${source.reportId}_${source.reportFormId}_${source.questionId}_$itemId"
                is Source.Local -> itemId
            }
        }

        @JvmName("getUnSourcedIdOf")
        fun getUnSourcedId(attachment: Attachment): String = attachment.getUnSourcedId()

        fun Attachment.getUnSourcedId(): String {
            // Only the text after the last underscore is returned for Task and ReportAnswer
            // sources. For example, "t1_a" gives "a", while an itemId "x_y" sourced as "t1_x_y"
            // also gives just "y".
            return when (this.source) {
                is Source.Message -> this.id
                is Source.ReportAnswer, is Source.Task -> this.id.split("_").last()
                is Source.Local -> this.id
            }
        }
    }
}
