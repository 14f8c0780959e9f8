package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS portal Field attribute for the report form questions.
 */
enum class ReportFormQuestionAttribute(val tag: String) {

    /**
     * QUESTIONS_INFO holds the question array; the QUESTION_* tags are keys inside each question
     * object, and QUESTION_CHOICES_ITEM is a key nested under QUESTION_CHOICES_INFO.
     */
    QUESTIONS_INFO("questions"),

    QUESTION_ID("id"),
    QUESTION_TYPE("type"),
    QUESTION_POSITION("position"),
    QUESTION_NAME("name"),
    QUESTION_FIELD_NAME("fieldName"),
    QUESTION_LABEL("label"),
    QUESTION_DESCRIPTION("description"),
    QUESTION_REQUIRED("isRequired"),

    QUESTION_CHOICES_INFO("choices"),
    QUESTION_CHOICES_ITEM("items")

}
