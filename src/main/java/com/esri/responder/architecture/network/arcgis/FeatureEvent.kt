/*
 * Wraps a task or report feature as a JSON string keyed by its type tag, so it can be built from
 * an edited ArcGIS feature or rebuilt from received text. createFromFeature flattens the feature
 * into {tag: {attributes, geometry}}, while createFromJson only picks the type from which tag the
 * root holds. The getters parse json again on every call and read the first FeatureType, in
 * declaration order, whose tag is a root key, returning null when none is present. Malformed JSON
 * surfaces as JSONException.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureEditResult
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.entity.TaskAttribute
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * A FeatureEvent is the message and representation of a feature from the feature layer.
 * Tasks and reports are supported; any other feature is treated as UNKNOWN.
 */
class FeatureEvent(
    val type: FeatureType,
    val json: String
) {
    companion object {
        private const val ATTRIBUTES = "attributes"
        private const val GEOMETRY = "geometry"

        /**
         * Values are normalised for JSON: Calendar becomes epoch milliseconds, UUIDs become
         * upper-case strings in braces, the object id comes from the edit result, and null is
         * stored as JSONObject.NULL so the key is kept.
         */
        @Throws(JSONException::class)
        fun createFromFeature(type: FeatureType, feature: Feature, featureEditResult: FeatureEditResult): FeatureEvent {
            val root = JSONObject()
            val featureJSON = JSONObject()
            val attributesJSON = JSONObject()

            with(feature) {
                attributes.forEach {
                    if (it.value is Calendar) {
                        attributesJSON.put(it.key, (it.value as Calendar).timeInMillis)
                    } else if (it.value is UUID) {

                        when (type) {
                            FeatureType.TASK -> {
                                // The ID attribute takes the global id from the edit result
                                // instead of the feature's own value, e.g. a global id abc-1 is
                                // written as "{ABC-1}".
                                if (it.key == TaskAttribute.ID.tag) {
                                    attributesJSON.put(it.key, "{${featureEditResult.globalId.toString().toUpperCase(Locale.ROOT)}}")
                                } else {
                                    attributesJSON.put(it.key, "{${it.value.toString().toUpperCase(Locale.ROOT)}}")
                                }
                            }
                            FeatureType.REPORT -> {
                                if (it.key == ReportAttribute.ID.tag) {
                                    attributesJSON.put(it.key, "{${featureEditResult.globalId.toString().toUpperCase(Locale.ROOT)}}")
                                } else {
                                    attributesJSON.put(it.key, "{${it.value.toString().toUpperCase(Locale.ROOT)}}")
                                }
                            }
                            else -> attributesJSON.put(it.key, "{${it.value.toString().toUpperCase(Locale.ROOT)}}")
                        }
                    } else if (it.key == TaskAttribute.OBJECT_ID.tag) {
                        attributesJSON.put(it.key, featureEditResult.objectId)
                    } else {
                        attributesJSON.put(it.key, it.value ?: JSONObject.NULL)
                    }
                }
            }

            featureJSON.put(ATTRIBUTES, attributesJSON)
            featureJSON.put(GEOMETRY, JSONObject(feature.geometry.toJson()))
            root.put(type.tag, featureJSON)

            return FeatureEvent(type, root.toString())
        }

        @Throws(JSONException::class)
        fun createFromJson(featureJSON: String): FeatureEvent {
            // Parsing here only checks that the text is valid JSON; the string is kept unchanged
            // as json.
            val root = JSONObject(featureJSON)

            // TASK wins when both tags are present; text with neither becomes UNKNOWN.
            val type: FeatureType =
                if (root.has(FeatureType.TASK.tag)) {
                    FeatureType.TASK
                } else if (root.has(FeatureType.REPORT.tag)) {
                    FeatureType.REPORT
                } else {
                    FeatureType.UNKNOWN
                }

            return FeatureEvent(type, featureJSON)
        }
    }

    @Throws(JSONException::class)
    fun getLatLongPair(): Pair<Double, Double>? {
        var result: Pair<Double, Double>? = null

        val jsonObject = JSONObject(json)
        val typeTag = FeatureType.values().find { jsonObject.has(it.tag) }
        if (typeTag != null) {
            jsonObject.getJSONObject(typeTag.tag).getJSONObject(GEOMETRY).let {
                // Missing coordinates default to 0.0, and the pair is (y, x), so x = 10 and y = 20
                // yields (20.0, 10.0).
                val x = it.optDouble("x", 0.0)
                val y = it.optDouble("y", 0.0)
                result = Pair(y, x)
            }
        }

        return result
    }

    @Throws(JSONException::class)
    fun getAttributes(): Map<String, Any>? {
        var result: MutableMap<String, Any>? = null

        val jsonObject = JSONObject(json)
        val typeTag = FeatureType.values().find { jsonObject.has(it.tag) }
        if (typeTag != null) {
            val attributes = jsonObject.getJSONObject(typeTag.tag).getJSONObject(ATTRIBUTES)
            result = mutableMapOf<String, Any>()
            attributes.keys()
                ?.forEach {
                    // A key literally named "null" is dropped; JSONObject.NULL values are kept as
                    // that object, not as Kotlin null.
                    if (it != "null") {
                        val value = attributes.get(it)
                        result[it] = value
                    }
                }
        }

        return result
    }

    @Throws(JSONException::class)
    fun getFeatureId(): String? {
        var result: String? = null
        val jsonObject = JSONObject(json)
        val typeTag = FeatureType.values().find { jsonObject.has(it.tag) }

        // Get the feature id based on the json representation of the feature
        if (typeTag != null) {
            val attributes = jsonObject.getJSONObject(typeTag.tag).getJSONObject(ATTRIBUTES)
            when (typeTag) {
                FeatureType.TASK -> {
                    TaskAttribute.ID.tag.let {
                        if (attributes.has(it)) {
                            // A non-string id throws ClassCastException rather than JSONException.
                            val id = attributes.get(it) as String
                            result = id.fromArcGisUUIDString()
                        }
                    }
                }

                FeatureType.REPORT -> {
                    ReportAttribute.ID.tag.let {
                        if (attributes.has(it)) {
                            val id = attributes.get(it) as String
                            result = id.fromArcGisUUIDString()
                        }
                    }
                }

                FeatureType.UNKNOWN -> {
                }
            }
        }

        return result
    }

    enum class FeatureType(val tag: String) {
        TASK("tasks"), REPORT("reports"), UNKNOWN("feature")
    }
}
