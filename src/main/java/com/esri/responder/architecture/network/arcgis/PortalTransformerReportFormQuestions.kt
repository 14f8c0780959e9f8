/*
 * Converts report form questions both ways between the JSON array stored on a feature and
 * ReportForm.Question. Parsing walks the array and resolves each question's type first, because
 * the type decides which validation blocks are read. It then decodes the choices with Gson and
 * assembles the question, using fallback defaults for missing fields. Serialising reverses this:
 * it writes one object per question, keys validations by kind, and writes choices only when
 * present. Both directions use the same attribute tag enums, so a key changed on one side must
 * change on the other for stored questions to read back.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.network.arcgis.entity.ReportFormQuestionAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportFormValidationAttribute
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

// Report form questions to and from their feature JSON, moved out of PortalTransformer.kt: the
// database's converters store questions this way and need nothing else from that file.

/**
 * Non-object entries in the question array are skipped. The question type is required, because
 * getString throws when it is missing.
 */
fun String.featureJsonStringToReportFormQuestions(): List<ReportForm.Question> =
    JSONArray(this).let {
        // Questions are appended in array order and are never sorted by their position field, so
        // the list order follows the JSON.
        mutableListOf<ReportForm.Question>().also { questions ->
            for (i in 0 until it.length()) {
                // The type is resolved through fromEsriQuestionTypeText before anything else. It
                // is then used both as the question's type and to choose which validation blocks
                // the when below parses.
                it.optJSONObject(i)?.let { qJSON ->
                    val type =
                        ReportForm.Question.Type.fromEsriQuestionTypeText(
                            qJSON.getString(
                                ReportFormQuestionAttribute.QUESTION_TYPE.tag
                            )
                        )

                    // Validations collect into a set, so equal validations are kept once. When the
                    // question has no validation info object, the whole block is skipped and the
                    // set stays empty.
                    val validations =
                        mutableSetOf<ReportForm.Question.Validation>().also { validationSet ->
                            qJSON
                                .optJSONObject(ReportFormValidationAttribute.VALIDATION_INFO.tag)
                                ?.let { validationJSON ->
                                    when (type) {
                                        // Both text types read only the value range block:
                                        // isEnabled defaults to false and max to -1. Any min key
                                        // is ignored. For example, a range block holding only an
                                        // enabled flag of true gives isEnabled true and max -1.
                                        ReportForm.Question.Type.SINGLE_LINE_TEXT,
                                        ReportForm.Question.Type.MULTI_LINE_TEXT ->
                                            validationJSON
                                                .optJSONObject(
                                                    ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag
                                                )
                                                ?.let { valueRangeJSON ->
                                                    validationSet.add(
                                                        ReportForm.Question.Validation.TextValidation.ValueRange(
                                                            isEnabled =
                                                                valueRangeJSON.optBoolean(
                                                                    ReportFormValidationAttribute.VALIDATION_ENABLED.tag,
                                                                    false
                                                                ),
                                                            max = valueRangeJSON.optInt(ReportFormValidationAttribute.VALIDATION_MAX.tag, -1)
                                                        )
                                                    )
                                                }
                                        // Image questions can carry two independent validations,
                                        // an input count and a list of allowable file types. Each
                                        // is added only when its own block is present, so either
                                        // can appear without the other.
                                        ReportForm.Question.Type.IMAGE -> {
                                            validationJSON
                                                .optJSONObject(
                                                    ReportFormValidationAttribute.VALIDATION_INPUT_COUNT_INFO.tag
                                                )
                                                ?.let { inputCountValidationJSON ->
                                                    if (type == ReportForm.Question.Type.IMAGE)
                                                        // A missing min or max falls back to -1 and a
                                                        // missing enabled flag to false. A count block with
                                                        // only max 3 therefore gives isEnabled false, min -1
                                                        // and max 3.
                                                        validationSet.add(
                                                            ReportForm.Question.Validation.ImageValidation.InputCount(
                                                                isEnabled =
                                                                    inputCountValidationJSON.optBoolean(
                                                                        ReportFormValidationAttribute.VALIDATION_ENABLED.tag,
                                                                        false
                                                                    ),
                                                                min =
                                                                    inputCountValidationJSON.optInt(
                                                                        ReportFormValidationAttribute.VALIDATION_MIN.tag,
                                                                        -1
                                                                    ),
                                                                max =
                                                                    inputCountValidationJSON.optInt(
                                                                        ReportFormValidationAttribute.VALIDATION_MAX.tag,
                                                                        -1
                                                                    )
                                                            )
                                                        )
                                                }
                                            // The file type validation is added whenever the
                                            // extensions array exists, even an empty one, in which
                                            // case its set of types is empty.
                                            validationJSON
                                                .optJSONObject(
                                                    ReportFormValidationAttribute.VALIDATION_ALLOWABLE_FILE_TYPE_INFO.tag
                                                )
                                                ?.let { allowableFileTypesValidationJSON ->
                                                    allowableFileTypesValidationJSON
                                                        .optJSONArray(
                                                            ReportFormValidationAttribute.VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS.tag
                                                        )
                                                        ?.let { allowableFileExtensionsValidationJSON ->
                                                            val fileTypes = mutableSetOf<FileType>()
                                                            // Each array entry may hold several extensions
                                                            // separated by comma and space. For example, "jpg,
                                                            // png" adds two file types.
                                                            for (index in 0 until allowableFileExtensionsValidationJSON.length()) {
                                                                allowableFileExtensionsValidationJSON.optString(index).also {
                                                                    // Splitting uses the exact comma-space sequence, so
                                                                    // "jpg,png" with no space stays a single extension
                                                                    // string passed to getTypeFromFileExtension.
                                                                    for (extension in it.split(", ")) {
                                                                        // fileTypes is a set, so repeated extensions, or
                                                                        // extensions that map to the same FileType, are
                                                                        // stored once.
                                                                        fileTypes.add(FileType.getTypeFromFileExtension(extension))
                                                                    }
                                                                }
                                                            }
                                                            validationSet.add(
                                                                ReportForm.Question.Validation.ImageValidation.AllowableFileType(fileTypes)
                                                            )
                                                        }
                                                }
                                        }
                                        // Number questions take only the enabled and integer flags
                                        // from the value range block, both defaulting to false; no
                                        // numeric bounds are parsed.
                                        ReportForm.Question.Type.NUMBER -> {
                                            validationJSON
                                                .optJSONObject(
                                                    ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag
                                                )
                                                ?.let { valueRangeValidationJSON ->
                                                    validationSet.add(
                                                        ReportForm.Question.Validation.NumberValidation.ValueRange(
                                                            isEnabled =
                                                                valueRangeValidationJSON.optBoolean(
                                                                    ReportFormValidationAttribute.VALIDATION_ENABLED.tag,
                                                                    false
                                                                ),
                                                            isInteger =
                                                                valueRangeValidationJSON.optBoolean(
                                                                    ReportFormValidationAttribute.VALIDATION_INTEGER.tag,
                                                                    false
                                                                )
                                                        )
                                                    )
                                                }
                                        }
                                        // Date-time questions keep only the enabled flag of the
                                        // value range block, defaulting to false.
                                        ReportForm.Question.Type.DATE_TIME -> {
                                            validationJSON
                                                .optJSONObject(
                                                    ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag
                                                )
                                                ?.let { valueRangeValidationJSON ->
                                                    validationSet.add(
                                                        ReportForm.Question.Validation.DateTimeValidation.ValueRange(
                                                            isEnabled =
                                                                valueRangeValidationJSON.optBoolean(
                                                                    ReportFormValidationAttribute.VALIDATION_ENABLED.tag,
                                                                    false
                                                                )
                                                        )
                                                    )
                                                }
                                        }
                                        // For these types the validation set stays empty even when
                                        // validation info is present. Their validation JSON is
                                        // dropped on parse and is therefore not written back by
                                        // toFeatureJSON.
                                        ReportForm.Question.Type.MULTIPLE_CHOICE,
                                        ReportForm.Question.Type.SINGLE_CHOICE,
                                        ReportForm.Question.Type.DROP_DOWN,
                                        ReportForm.Question.Type.UNKNOWN -> {
                                            // no validations are read for these types
                                        }
                                    }
                                }
                        }

                    // Choices stay an empty list when the choices object or its item array is
                    // missing. An empty set of choices is stored as null.
                    var choices: List<ReportForm.Question.Choice> = emptyList()
                    // Gson decodes each choice item straight into ReportForm.Question.Choice, so
                    // the item keys must match the Choice fields that Gson maps by name.
                    qJSON
                        .optJSONObject(ReportFormQuestionAttribute.QUESTION_CHOICES_INFO.tag)
                        ?.let { options ->
                            options
                                .optJSONArray(ReportFormQuestionAttribute.QUESTION_CHOICES_ITEM.tag)
                                ?.let {
                                    // The array is turned back into a string for Gson. The
                                    // anonymous TypeToken keeps the List element type so the items
                                    // decode as Choice rather than as generic maps.
                                    choices =
                                        Gson().fromJson(
                                            it.toString(),
                                            object : TypeToken<List<ReportForm.Question.Choice>>() {}.type
                                        )
                                }
                        }

                    // Missing string fields fall back to "ERROR", position to -1 and required to
                    // false, so a question without an id still parses with id ERROR. Choices go
                    // through toSet first, which collapses equal choices before the emptiness
                    // check.
                    questions.add(
                        ReportForm.Question(
                            id = qJSON.optString(ReportFormQuestionAttribute.QUESTION_ID.tag, "ERROR"),
                            position = qJSON.optInt(ReportFormQuestionAttribute.QUESTION_POSITION.tag, -1),
                            name = qJSON.optString(ReportFormQuestionAttribute.QUESTION_NAME.tag, "ERROR"),
                            fieldName = qJSON.optString(ReportFormQuestionAttribute.QUESTION_FIELD_NAME.tag, "ERROR"),
                            type = type,
                            label =
                                qJSON.optString(ReportFormQuestionAttribute.QUESTION_LABEL.tag, "ERROR"),
                            description =
                                qJSON.optString(ReportFormQuestionAttribute.QUESTION_DESCRIPTION.tag, "ERROR"),
                            isRequired =
                                qJSON.optBoolean(ReportFormQuestionAttribute.QUESTION_REQUIRED.tag, false),
                            validations = validations,
                            choices = choices.toSet().let { if (it.isNotEmpty()) it else null }
                        )
                    )
                }
            }
        }
    }

/**
 * Converts each question with toFeatureJSON in list order and returns the array as text, the same
 * form featureJsonStringToReportFormQuestions reads. An empty list gives "[]".
 */
fun List<ReportForm.Question>.toFeatureJsonString(): String =
    JSONArray().also { array ->
        this.forEach { it -> array.put(it.toFeatureJSON()) }
    }.toString()

/**
 * Validations are written back under the keys the parser reads; the multiple choice input count is
 * not written at all.
 */
fun ReportForm.Question.toFeatureJSON(): JSONObject =
    JSONObject().also { qJSON ->
        qJSON.put(ReportFormQuestionAttribute.QUESTION_ID.tag, id)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_POSITION.tag, position)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_NAME.tag, name)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_FIELD_NAME.tag, fieldName)
        // The type is written as esriQuestionTypeText, the text form the parser passes to
        // fromEsriQuestionTypeText.
        qJSON.put(ReportFormQuestionAttribute.QUESTION_TYPE.tag, type.esriQuestionTypeText)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_LABEL.tag, label)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_DESCRIPTION.tag, description)
        qJSON.put(ReportFormQuestionAttribute.QUESTION_REQUIRED.tag, isRequired)
        // The validation info object is always written, even for an empty validation set, so every
        // serialised question has that key, holding an empty object when there is nothing to
        // write.
        qJSON.put(
            ReportFormValidationAttribute.VALIDATION_INFO.tag,
            JSONObject().also { qValidationJSON ->
                validations.forEach {
                    // Each validation kind writes under a fixed key, and JSONObject.put replaces
                    // an earlier value under the same key. Number, date-time and text value ranges
                    // all use the value range key, so when several share a key the last one
                    // iterated wins. Allowable file types are written one extension per array
                    // entry, which the parser's comma-space split reads back as one type each.
                    when (it) {
                        is ReportForm.Question.Validation.ImageValidation.AllowableFileType ->
                            qValidationJSON.put(
                                ReportFormValidationAttribute.VALIDATION_ALLOWABLE_FILE_TYPE_INFO.tag,
                                JSONObject().also { valueRangeJSON ->
                                    valueRangeJSON.put(
                                        ReportFormValidationAttribute.VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS.tag,
                                        JSONArray().also { allowableTypesJSON ->
                                            it.types.forEach { type -> allowableTypesJSON.put(type.fileExtension) }
                                        }
                                    )
                                }
                            )
                        is ReportForm.Question.Validation.NumberValidation.ValueRange ->
                            qValidationJSON.put(
                                ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag,
                                JSONObject().also { valueRangeJSON ->
                                    valueRangeJSON.put(ReportFormValidationAttribute.VALIDATION_ENABLED.tag, it.isEnabled)
                                    // Only the enabled and integer flags are written for numbers,
                                    // matching the two fields the parser reads back.
                                    valueRangeJSON.put(ReportFormValidationAttribute.VALIDATION_INTEGER.tag, it.isInteger)
                                }
                            )
                        is ReportForm.Question.Validation.DateTimeValidation.ValueRange ->
                            qValidationJSON.put(
                                ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag,
                                JSONObject().also { valueRangeJSON ->
                                    valueRangeJSON.put(ReportFormValidationAttribute.VALIDATION_ENABLED.tag, it.isEnabled)
                                }
                            )
                        is ReportForm.Question.Validation.ImageValidation.InputCount ->
                            qValidationJSON.put(
                                ReportFormValidationAttribute.VALIDATION_INPUT_COUNT_INFO.tag,
                                JSONObject().also { inputCountJSON ->
                                    inputCountJSON.put(ReportFormValidationAttribute.VALIDATION_ENABLED.tag, it.isEnabled)
                                    // Both bounds are written even when they hold the -1 default,
                                    // so a parsed default comes back as an explicit -1 rather than
                                    // a missing key.
                                    inputCountJSON.put(ReportFormValidationAttribute.VALIDATION_MAX.tag, it.max)
                                    inputCountJSON.put(ReportFormValidationAttribute.VALIDATION_MIN.tag, it.min)
                                }
                            )
                        is ReportForm.Question.Validation.TextValidation.ValueRange ->
                            qValidationJSON.put(
                                ReportFormValidationAttribute.VALIDATION_VALUE_RANGE_INFO.tag,
                                JSONObject().also { valueRangeJSON ->
                                    valueRangeJSON.put(ReportFormValidationAttribute.VALIDATION_ENABLED.tag, it.isEnabled)
                                    valueRangeJSON.put(ReportFormValidationAttribute.VALIDATION_MAX.tag, it.max)
                                }
                            )
                        is ReportForm.Question.Validation.MultipleChoiceValidation.InputCount -> {}
                    }
                }
            }
        )
        // The choices block is only written when choices is non-null, so questions without choices
        // carry no choices key.
        choices?.let {
            // Each choice is serialised by Gson and re-parsed into a JSONObject, so it nests as an
            // object rather than an escaped string. The item and info keys are the ones the parser
            // reads.
            qJSON.put(
                ReportFormQuestionAttribute.QUESTION_CHOICES_INFO.tag,
                JSONObject().also { choicesJSON ->
                    choicesJSON.put(
                        ReportFormQuestionAttribute.QUESTION_CHOICES_ITEM.tag,
                        JSONArray().also { arrayJSON ->
                            it.forEach { choice -> arrayJSON.put(JSONObject(Gson().toJson(choice))) }
                        }
                    )
                }
            )
        }
    }
