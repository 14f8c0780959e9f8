/*
 * Extension functions that work with an ArcGIS feature service through ServiceFeatureTable:
 * querying features by a where clause, creating one or many features with file attachments,
 * updating a feature found by its id attribute, resolving a feature's renderer symbol, and
 * fetching attachments. Each call builds its own table from the layer's featureServiceUrl in
 * manual-cache mode and loads it. Edits are made locally on that table, then sent with
 * applyEditsAsync. Callback-style futures are bridged to coroutines either with suspendCoroutine
 * and counters or with the await and load helpers.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureEditResult
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.addCallback
import com.esri.responder.common.util.await
import com.esri.responder.common.util.load
import com.esri.responder.common.util.onDone
import com.esri.responder.common.util.toContentType
import java.time.Instant
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * With MANUAL_CACHE the table holds only what populateFromServiceAsync fetches: the cache is
 * cleared, then filled with the rows matching the where clause, with the fields in fieldFilter,
 * where "*" means all fields. The table is returned with the features so callers can edit and
 * apply against the same cache.
 */
suspend fun FeatureLayerInfo.LayerInfo.queryFeatures(queryWhereClause: String, fieldFilter: MutableSet<String> = mutableSetOf("*")): Pair<ServiceFeatureTable, Set<Feature>> {
    val queryParams = QueryParameters().apply { whereClause = queryWhereClause }
    val serviceFeatureTable = ServiceFeatureTable(featureServiceUrl).await()
    serviceFeatureTable.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    return serviceFeatureTable to serviceFeatureTable.populateFromServiceAsync(queryParams, true, fieldFilter).await().toSet()
}

suspend fun FeatureLayerInfo.LayerInfo.createAndAddFeature(
    featureProperties: FeatureProperties
): Pair<Feature, FeatureEditResult>  = suspendCoroutine { continuation ->
    ServiceFeatureTable(featureServiceUrl).onDone { serviceFeatureTable ->
        serviceFeatureTable.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
        // The table must finish loading before createFeature, which needs its fields and schema.
        serviceFeatureTable.onDone { loadedServiceFeatureTable ->
            try {
                val feature = loadedServiceFeatureTable.createFeature(featureProperties.attributes, featureProperties.geometry)


                // With attachments, the continuation is resumed from the attachment callbacks
                // instead: after the last success, or on the first failure. For three paths,
                // addFeature runs only after the third attachment succeeds.
                if (featureProperties.attachmentPaths.isNotEmpty()) {
                    var countAttachmentResolved = 0
                    var attachmentFailed = false
                    val countAttachmentNeeded = featureProperties.attachmentPaths.size
                    featureProperties.attachmentPaths.forEach { imagePath ->
                        val file = File(imagePath)
                        val mediaType = FileType.getTypeFromFileExtension(file.extension).toContentType()
                        // The epoch-millisecond prefix keeps names distinct when the same file is
                        // attached again; photo.jpg at time 123 becomes 123_photo.jpg.
                        val time = Instant.now().toEpochMilli()
                        val addFuture = (feature as ArcGISFeature).addAttachmentAsync(file.readBytes(), mediaType, "${time}_${file.name}")

                        addCallback(addFuture, {
                            // the feature is sent only once every attachment has been added
                            countAttachmentResolved++
                            if(countAttachmentResolved == countAttachmentNeeded) CoroutineScope(CoroutineDispatchers.NETWORK + Job()).launch {
                                try {
                                    continuation.resume(loadedServiceFeatureTable.addFeature(feature))
                                } catch(e: Exception) {
                                    continuation.resumeWithException(e)
                                }
                            }
                        }, { attachmentError ->
                            if (!attachmentFailed) {
                                // The flag lets only the first failure resume; resuming a
                                // continuation a second time throws IllegalStateException.
                                attachmentFailed = true
                                continuation.resumeWithException(attachmentError)
                            }
                        }, Throwable("Could sync attachment locally to feature"))
                    }
                } else {
                    // Without attachments the feature is sent straight away.
                    CoroutineScope(CoroutineDispatchers.NETWORK + Job()).launch {
                        try {
                            continuation.resume(loadedServiceFeatureTable.addFeature(feature))
                        }  catch(e: Exception) {
                            continuation.resumeWithException(e)
                        }
                    }
                }

            } catch (e: Exception) {
                // This catches failures from createFeature or the ArcGISFeature cast; errors
                // inside the launched coroutines are handled there.
                continuation.resumeWithException(e)
            }
        }.loadAsync()
    }.loadAsync()

}

/**
 * Every feature is created on one loaded table and sent in a single addFeatures call. batchSize
 * only splits the loop: 1200 items run as chunks of 500, 500 and 200, but all 1200 go into one
 * request map.
 */
suspend fun FeatureLayerInfo.LayerInfo.createAndAddFeatures(
    items: Collection<FeatureProperties>,
    batchSize: Int = 500
): Map<String, Pair<Feature, FeatureEditResult>> {
    val select = ServiceFeatureTable(featureServiceUrl).apply {
        featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }.load()

    // Keyed by the source properties so results can be mapped back to their sourceId.
    val requestBatch = mutableMapOf<FeatureProperties, Feature>()

    items.chunked(batchSize).forEach { propertyBatch ->

        propertyBatch.forEach { featureProperties ->
            val feature = select.createFeature(featureProperties.attributes, featureProperties.geometry)

            if (featureProperties.attachmentPaths.isNotEmpty()) {
                // One timestamp per feature, shared by all its attachments, which are added and
                // awaited one at a time.
                val timestamp = Instant.now().toEpochMilli()
                featureProperties.attachmentPaths.forEach { imagePath ->
                    val file = File(imagePath)
                    (feature as ArcGISFeature).addAttachmentAsync(
                        file.readBytes(),
                        FileType.getTypeFromFileExtension(file.extension).toContentType(),
                        "${timestamp}_${file.name}"
                    ).await()
                }
            }
            // Items that are equal as map keys collapse into one entry, the later feature
            // replacing the earlier.
            requestBatch[featureProperties] = feature
        }
    }

    return select.addFeatures(requestBatch)
}

/**
 * Adds locally, then applies all pending edits, returning the first edit result of that apply.
 */
suspend fun ServiceFeatureTable.addFeature(feature: Feature): Pair<Feature, FeatureEditResult> = addCallback(addFeatureAsync(feature)).let {
    feature to addCallback(applyEditsAsync()).first()
}
/**
 * All features are added and applied together, then each is paired with its own edit result by
 * global id.
 */
suspend fun ServiceFeatureTable.addFeatures(requestMap: Map<FeatureProperties, Feature>): Map<String, Pair<Feature, FeatureEditResult>> = addCallback(addFeaturesAsync(requestMap.values)).let {
    val featureEditResults = addCallback(applyEditsAsync())

    requestMap.values.associate { feature ->
        val properties = requestMap.toList().first { (_, sendFeature) ->
            sendFeature == feature
        }.first
                feature.apply { refresh() }
        // The id attribute, converted by toArcGisUUIDString, is matched against each result's
        // globalId; !! throws if the attribute is absent, and first throws NoSuchElementException
        // if no result matches.
        val globalId = feature.attributes[properties.featureIdTag]!!.toString().toArcGisUUIDString()
        val featureEdit = featureEditResults.first { it.globalId == globalId }

        // Keyed by sourceId; duplicate sourceIds keep the last pair.
        properties.sourceId to (feature to featureEdit)
    }
}

suspend fun FeatureLayerInfo.LayerInfo.updateFeature(
    featureProperties: FeatureProperties
): Pair<Feature, FeatureEditResult> = try {
    // Builds a clause such as id = 'abc'; the value is placed between quotes as given.
    val query = "${featureProperties.featureIdTag} = '${featureProperties.featureIdValue}'"
    val (select, features) = queryFeatures(query, mutableSetOf("*"))
    // Only editable fields are copied; attributes naming any other field are skipped.
    val attribs = select.editableAttributeFields.map { it.name }

    // first throws when no feature matched; like every failure in this block it surfaces as the
    // generic Throwable below.
    val feature = features.first()
    featureProperties.attributes.forEach { (attribute, value) ->
        if (attribs.contains(attribute)) {
            feature.attributes[attribute] = value
        }
    }

    // The geometry is always replaced with the one from featureProperties.
    feature.geometry = featureProperties.geometry

    featureProperties.attachmentPaths.forEach { imagePath ->

        val file = File(imagePath)
        val mediaType = FileType.getTypeFromFileExtension(file.extension).toContentType()
        // Instant's text form is ISO-8601, so these names differ in format from the millisecond
        // prefixes used when creating.
        val time = Instant.now()
        val addFuture = (feature as ArcGISFeature).addAttachmentAsync(file.readBytes(), mediaType, "${time}_${file.name}")
        addFuture.await()
    }

    // updateFeatureAsync stages the change locally; applyEditsAsync sends it, and the let below
    // keeps only its first result.
    select.updateFeatureAsync(feature).await()
    feature to select.applyEditsAsync().await()
} catch (e: Throwable) {
    throw  Throwable("Could not sync feature edits to server")
}.let { (feature, editResults) ->
    feature to editResults.first()
}

/**
 * Creates an unsaved feature just to ask the layer's renderer which symbol it would draw with;
 * nothing is added to the service.
 */
suspend fun FeatureLayerInfo.LayerInfo.getSymbol(featureProperties: FeatureProperties): Symbol {
    val serviceFeatureTable = ServiceFeatureTable(featureServiceUrl).apply {
        featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }
    val level = serviceFeatureTable.load()

    val feature = level.createFeature(featureProperties.attributes, featureProperties.geometry)
    val featureLayer = FeatureLayer(serviceFeatureTable)

    return featureLayer.renderer.getSymbol(feature)
}

suspend fun Set<Feature>.getArcGISAttachments(): Map<Feature, Set<Attachment>> = suspendCoroutine { continuation ->
    val count = size
    // Shared by the callbacks; the continuation resumes when this reaches the set's size.
    var countFetched = 0
    val featuresToAttachments = mutableMapOf<Feature, Set<Attachment>>()

    // An empty set resumes at once, since no callback would ever fire.
    if (isEmpty()) continuation.resume(mapOf())

    forEach { feature ->
        val attachmentFuturePhoto = (feature as ArcGISFeature).fetchAttachmentsAsync()
        addCallback(attachmentFuturePhoto, { photoList ->

            featuresToAttachments[feature] = photoList.toSet()
            countFetched++
            if (countFetched >= count) continuation.resume(featuresToAttachments)

        }, { failedPhoto ->

            // a failed fetch counts as a feature without attachments
            featuresToAttachments[feature] = mutableSetOf()
            // With three features where one fetch fails, the result holds three entries, one with
            // an empty set.
            countFetched++
            if (countFetched >= count) continuation.resume(featuresToAttachments)

        }, Throwable("Failed to fetch photos"))
    }
}

/**
 * Unlike the set version, a failed fetch is passed on as an exception.
 */
suspend fun Feature.getArcGISAttachments(): Set<Attachment> = suspendCoroutine { continuation ->

    val attachmentFuturePhoto = (this as ArcGISFeature).fetchAttachmentsAsync()
    addCallback(attachmentFuturePhoto, { photoList ->

        continuation.resume(photoList.toSet())
    }, { failedPhoto ->

        continuation.resumeWithException(failedPhoto)
    }, Throwable("Failed to fetch photos"))
}
