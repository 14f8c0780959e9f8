package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS portal Field attribute for the validation of the report form questions.
 */
enum class ReportFormValidationAttribute(val tag: String) {

    /**
     * The *_INFO tags name nested objects under "validation"; isEnabled, isInteger, max, min and
     * exts are keys inside those objects.
     */
    VALIDATION_INFO("validation"),

    VALIDATION_VALUE_RANGE_INFO("valueRange"),
    VALIDATION_INPUT_COUNT_INFO("inputCount"),
    VALIDATION_ALLOWABLE_FILE_TYPE_INFO("allowFileType"),
    VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS("exts"),

    VALIDATION_ENABLED("isEnabled"),

    VALIDATION_INTEGER("isInteger"),
    VALIDATION_MAX("max"),
    VALIDATION_MIN("min")

}
