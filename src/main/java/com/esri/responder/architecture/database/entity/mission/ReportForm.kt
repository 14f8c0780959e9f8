/*
 * Models a mission's report form as immutable data: a form holds questions that each carry a
 * position, a type, optional choices and a set of validation rules. Question types map to and from
 * Esri question-type strings through the Type lookup, and validations form a sealed hierarchy
 * grouped by question kind, so a `when` over them can be exhaustive.
 */
package com.esri.responder.architecture.database.entity.mission

import com.esri.responder.architecture.database.entity.common.enums.FileType

data class ReportForm(
    val id: String,
    val missionId: String,
    val title: String,
    val description: String,
    val questions: List<Question>,
    val submitButtonText: String
) {

    /**
     * Validation subclasses are plain classes without equals, so the validations set compares them
     * by identity and keeps two rules with identical values as separate entries.
     */
    data class Question(
        val id: String,
        val position: Int,
        val name: String,
        val fieldName: String,
        val type: Type,
        val label: String,
        val description: String,
        val isRequired: Boolean,
        val validations: Set<Validation>,
        val choices: Set<Choice>?
    ) {

        enum class Type(val esriQuestionTypeText: String) {
            // Text
            SINGLE_LINE_TEXT("esriQuestionTypeText"),
            MULTI_LINE_TEXT("esriQuestionTypeTextArea"),

            // Image
            IMAGE("esriQuestionTypeImage"),

            // Number
            NUMBER("esriQuestionTypeNumber"),

            // Single or multiple choice
            SINGLE_CHOICE("esriQuestionTypeSingleChoice"),
            MULTIPLE_CHOICE("esriQuestionTypeMultiChoice"),

            // Dropdown
            DROP_DOWN("esriQuestionTypeDropdown"),

            // Date time
            DATE_TIME("esriQuestionTypeDateTime"),

            UNKNOWN("");

            companion object {

                // Matches the Esri type text first, then the enum name, else UNKNOWN
                fun fromEsriQuestionTypeText(esriQuestionTypeText: String): Type {
                    // Both comparisons are case-sensitive: "esriQuestionTypeNumber" and "NUMBER"
                    // both resolve to NUMBER, while "Number" falls through to UNKNOWN.
                    return values().firstOrNull { it.esriQuestionTypeText == esriQuestionTypeText }
                        ?: values().firstOrNull { it.name == esriQuestionTypeText }
                        ?: UNKNOWN
                }
            }
        }

        /**
         * As a data class, two choices with the same label, position and value collapse into one
         * entry of the choices set; position carries the display order, which a Set does not
         * guarantee.
         */
        data class Choice(
            val label: String,
            val position: Int,
            val value: String
        )

        /**
         * Nested names such as ValueRange and InputCount repeat across groups, so code must
         * qualify them by their group.
         */
        sealed class Validation {

            sealed class TextValidation : Validation() {

                class ValueRange(
                    val isEnabled: Boolean,
                    val max: Int
                ) : TextValidation()
            }

            sealed class ImageValidation : Validation() {

                class InputCount(
                    val isEnabled: Boolean,
                    val min: Int,
                    val max: Int
                ) : ImageValidation()

                class AllowableFileType(
                    val types: Set<FileType>
                ) : ImageValidation()
            }

            sealed class MultipleChoiceValidation : Validation() {

                class InputCount(
                    val isEnabled: Boolean,
                    val min: Int,
                    val max: Int
                ) : MultipleChoiceValidation()
            }

            sealed class NumberValidation : Validation() {

                class ValueRange(
                    val isEnabled: Boolean,
                    val isInteger: Boolean
                ) : NumberValidation()
            }

            sealed class DateTimeValidation : Validation() {

                class ValueRange(
                    val isEnabled: Boolean
                ) : DateTimeValidation()
            }
        }
    }
}
