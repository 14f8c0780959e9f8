/*
 * Names the keys read from a report form definition as [tag] strings, with no data type.
 */
package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS portal report form attribute.
 */
enum class ReportFormAttribute(val tag: String) {

    ID("globalid"),

    HEADER_INFO("header"),
    /**
     * Shares the tag content with DESCRIPTION_TITLE, so a tag does not map back to a single entry.
     */
    HEADER_TITLE("content"),

    DESCRIPTION_INFO("subHeader"),
    DESCRIPTION_TITLE("content"),

    REPORT_FORM_ID("itemId"),

    REPORT_LAYER_URL("reportUrl"),

    SUBMIT_INFO("submit"),
    SUBMIT_BUTTON_TEXT("buttonText")

}
