/*
 * Adapts ArcGIS Runtime's callback-style async objects (ListenableFuture, Loadable, Job) to Kotlin
 * coroutines and lambdas, and converts sketch geometries to and from a feature-collection JSON
 * string. The suspend helpers follow one pattern: register a done listener, resume the
 * continuation from it, and on coroutine cancellation detach the listener. The awaitAll variants
 * share a counter, a result container and a future-to-listener map with per-item runnables. The
 * JSON half builds a one-layer, one-feature collection from a Graphic, and the String extensions
 * read that same shape back, each returning a fallback (null, all-zero color or UNKNOWN) when
 * parsing throws.
 */
package com.esri.responder.common.util

import android.graphics.Color
import android.util.Log

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.ColorRGBA
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.dependencyInjection.getContext
import com.esri.responder.common.util.arcGIS.SynchronizedCounter

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONObject

const val DEFAULT_LINE_WIDTH = 2.0
const val DEFAULT_POINT_OUTLINE_WIDTH = 3.0f
const val DEFAULT_POINT_SIZE = 16.0f

/**
 * Suspends until the future is done and returns its value. The reified type lets a Void future
 * resume with null, while a null result for any other type fails with EmptyResultException.
 * Exceptions from get() propagate to the caller, and the listener is not removed after it fires.
 */
suspend inline fun <reified T> ListenableFuture<T>.onDone(): T = suspendCoroutine { cont ->
    val isVoid = T::class == Void::class
    addDoneListener {
        try {
            val result = get()
            if (isVoid || result != null) {
                cont.resume(result)
            } else {
                cont.resumeWithException(EmptyResultException())
            }
        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }
}

/**
 * Callback form that never throws into the caller: either the value or the caught exception goes
 * into FutureResult, and the other side is left null.
 */
fun <T> ListenableFuture<T>.onDone(body: (FutureResult<T>) -> Unit) {
    addDoneListener {
        var result: T? = null
        var exception: Exception? = null
        try {
            result = get()
        } catch (e: Exception) {
            exception = e
        }

        body(FutureResult(result, exception))
    }
}


/**
 * Only waits for a load that something else starts; it never calls loadAsync itself. It resumes
 * with the final status, including FAILED_TO_LOAD, rather than throwing, and the listener removes
 * itself once it has run.
 */
suspend inline fun <reified T : Loadable> T.onLoad(): LoadStatus = suspendCoroutine { cont ->
    this.addDoneLoadingListener(object : Runnable {
        override fun run() {
            val loadable = this@onLoad
            cont.resume(loadable.loadStatus)
            this@onLoad.removeDoneLoadingListener(this)
        }
    })
}

public suspend fun <T> ListenableFuture<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->

        val doneListener = object : Runnable {
            override fun run() {
                // Removing itself first keeps the listener from firing again.
                removeDoneListener(this)
                // If cancellation already completed the continuation, resuming it again would
                // throw, so the listener returns early.
                if (continuation.isCompleted)
                    return
                runCatching { get() }
                    .onSuccess { continuation.resume(it) }
                    .onFailure { continuation.resumeWithException(it) }
            }
        }

        addDoneListener(doneListener)

        // On coroutine cancellation the listener is detached and the future is cancelled without
        // interrupting a running task (cancel(false)).
        continuation.invokeOnCancellation {
            removeDoneListener(doneListener)
            cancel(false)
        }
    }
}

/**
 * Waits for every future in the collection, giving each one a SetFutureRunnable that shares the
 * counter, the result set and the listener map. Because results go into a LinkedHashSet, equal
 * results occupy a single entry. An empty collection resumes at once with an empty set.
 */
public suspend fun <T> Collection<ListenableFuture<T>>.awaitAll(): Collection<T> {
    return suspendCancellableCoroutine { continuation ->

        val counter = SynchronizedCounter(this.size)
        val resultCollection = LinkedHashSet<T>()
        val doneListenerMap = LinkedHashMap<ListenableFuture<T>, Runnable>()

        if (this.isEmpty()) {
            continuation.resume(emptySet())
        } else {
            forEach { future ->
                @Suppress("UNCHECKED_CAST")
                val runnable = SetFutureRunnable(future as ListenableFuture<Any?>, continuation as CancellableContinuation<Set<Any?>>, counter, resultCollection as MutableSet<Any?>, doneListenerMap)
                // Keyed by future, so a future listed twice keeps only its last runnable in the
                // map, although both runnables are registered as listeners.
                doneListenerMap[future] = runnable
                future.addDoneListener(runnable)
            }
        }

        // Cancellation detaches every recorded listener and cancels each future with
        // cancel(false).
        continuation.invokeOnCancellation {
            doneListenerMap.forEach { (future, doneListener) ->
                future.removeDoneListener(doneListener)
                future.cancel(false)
            }
        }
    }
}

/**
 * Map form: each future's result is stored under the same key as in the input map, through a
 * MapFutureRunnable built from the shared counter, result map and listener map.
 */
public suspend fun <T, R> Map<T, ListenableFuture<R>>.awaitAll(): Map<T, R> {
    return suspendCancellableCoroutine { continuation ->

        val counter = SynchronizedCounter(size)
        val resultCollection = LinkedHashMap<T, R>()
        val doneListenerMap = LinkedHashMap<ListenableFuture<R>, Runnable>()

        if (this.isEmpty()) {
            // Guarded so an already cancelled continuation is not resumed.
            if(continuation.isActive)
                continuation.resume(emptyMap())
        } else {
            forEach { (key, value) ->
                @Suppress("UNCHECKED_CAST")
                val runnable = MapFutureRunnable(value as ListenableFuture<Any?>, key, continuation as CancellableContinuation<Map<Any?, Any?>>, counter, resultCollection as MutableMap<Any?, Any?>, doneListenerMap)
                doneListenerMap[value] = runnable
                value.addDoneListener(runnable)
            }

            continuation.invokeOnCancellation {
                doneListenerMap.forEach { (future, doneListener) ->
                    future.removeDoneListener(doneListener)
                    future.cancel(false)
                }
            }
        }
    }
}



/**
 * Starts loading every Loadable and suspends until the AwaitAllRunnable instances, which share the
 * counter, result set, listener map and maxRetries, complete the continuation. Cancelling the
 * coroutine only removes the listeners; loads already started keep running.
 */
public suspend fun <T : Loadable> Collection<T>.awaitAll(maxRetries: Int = 5): Collection<T> {
    return suspendCancellableCoroutine { continuation ->

        val counter = SynchronizedCounter(size)
        val resultCollection = LinkedHashSet<T>()
        val doneListenerMap = LinkedHashMap<T, Runnable>()

        if (this.isEmpty()) {
            if(continuation.isActive)
                continuation.resume(emptySet())
        } else {
            forEach { loadable ->
                @Suppress("UNCHECKED_CAST")
                val runnable = AwaitAllRunnable(loadable, continuation as CancellableContinuation<Any>, counter, resultCollection as MutableSet<Any>, doneListenerMap as Map<Loadable, Runnable>, this, maxRetries)
                // The listener is registered before loadAsync so a load that finishes quickly
                // still reaches it.
                doneListenerMap[loadable] = runnable
                loadable.addDoneLoadingListener(runnable)
                loadable.loadAsync()
            }
        }
        continuation.invokeOnCancellation {
            doneListenerMap.forEach { (loadable, doneListener) ->
                loadable.removeDoneLoadingListener(doneListener)
            }
        }
    }
}

/**
 * Suspends until this Loadable finishes loading, handing the retry budget to AwaitRunnable. The
 * listener is attached before any load call so its completion is not missed.
 */
public suspend fun <T : Loadable> T.await(maxRetries: Int = 5): T {
    return suspendCancellableCoroutine { continuation  ->

        @Suppress("UNCHECKED_CAST")
        val doneListener = AwaitRunnable(continuation as CancellableContinuation<Any>, this, maxRetries)
        addDoneLoadingListener(doneListener)

        continuation.invokeOnCancellation {
            removeDoneLoadingListener(doneListener)
        }

        // loadAsync does not restart a load that has already failed, so a failed loadable goes
        // through retryLoadAsync instead.
        if(loadStatus == LoadStatus.FAILED_TO_LOAD) {
            retryLoadAsync()
        } else {
            loadAsync()
        }
    }
}


/**
 * Runs body once when the job finishes, then detaches the listener and logs whether removal
 * succeeded. Returns the job so calls can be chained.
 */
fun <T : Job> T.onDone(body: (T) -> Unit): T {
    val listener = object : Runnable {
        override fun run() {
            body(this@onDone)

            val removed = this@onDone.removeJobDoneListener(this)

            Log.d("EsriAsyncExtensions", "Job Removed: $removed")
        }
    }

    this.addJobDoneListener(listener)

    return this
}

/**
 * Unlike the job onDone, progress and change listeners are never removed, so body runs on every
 * update for as long as the job lives.
 */
fun <T : Job> T.onProgress(body: (T) -> Unit): T {
    this.addProgressChangedListener {
        body(this@onProgress)
    }

    return this
}

fun <T : Job> T.onChanged(body: (T) -> Unit): T {
    this.addJobChangedListener {
        // Inside this lambda, this is still the job receiver, not the listener.
        body(this)
    }

    return this
}



// Extensions for Loadable
suspend inline fun <reified T : Loadable> T.load(): T = suspendCoroutine { cont ->
    this.addDoneLoadingListener(object : Runnable {
        override fun run() {
            val loadable = this@load
            cont.resume(loadable)
            this@load.removeDoneLoadingListener(this)
        }
    })

    this.loadAsync()
}

/**
 * Non-suspending form: body runs once when loading ends, but nothing here starts the load.
 */
inline fun <reified T : Loadable> T.onDone(crossinline body: (T) -> Unit): T = apply {
    this.addDoneLoadingListener(object : Runnable {
        override fun run() {
            body(this@onDone)
            this@onDone.removeDoneLoadingListener(this)
        }
    })
}

fun <T : Loadable> T.onLoadStatusChanged(body: (event: LoadStatusChangedEvent) -> Unit): T = this.apply {
    this.addLoadStatusChangedListener(LoadStatusChangedListener { event ->
        body(event)
    })
}


// Extensions for ListenableFutures

suspend inline fun <reified V : Any?> ListenableFuture<V>.addCallback(): V {
    // Every failure from get(), including Errors, is wrapped in a new Exception before it is
    // rethrown in the coroutine.
    return suspendCoroutine { continuation ->
        addDoneListener {
            try {
                continuation.resume(this.get())
            } catch (e: Throwable) {
                continuation.resumeWithException(Exception(e))
            }
        }
    }
}

/**
 * success runs inside the same try block, so an exception thrown by success is also passed to
 * failure.
 */
fun <V : Any?> ListenableFuture<V>.addCallback(
        success: (V) -> Unit,
        failure: (Throwable) -> Unit,
        defaultNullOrEmptyThrowable: Throwable? = null
) {
    addDoneListener {
        try {
            success(this.get())
        } catch (e: Throwable) {
            failure(e)
        }
    }
}

/**
 * Circle marker of size 16 with a 3-wide white outline; the JSON reader rebuilds points with the
 * same styling.
 */
fun Point.toGraphic(@ColorInt color: Int): Graphic {
    return Graphic(this, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, 16f).apply {
        outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 3f)
    })
}

fun Polyline.toGraphic(@ColorInt color: Int): Graphic {
    return Graphic(this, SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f))
}

/**
 * Requires at least one part; only the first part's points become the polygon, and any further
 * parts are dropped. The fill keeps the RGB but alpha 64, for example 0xFFFF0000 becomes
 * 0x40FF0000, so the area shows at about a quarter opacity under a solid outline.
 */
fun Polyline.toFilledPolygonGraphic(@ColorInt color: Int): Graphic {
    val outline: SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f)
    val fillColorTransparent: Int = Color.argb(64, Color.red(color), Color.green(color), Color.blue(color))
    return Graphic(GeometryUtils.polygonFromPoints(this.parts[0].points),SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColorTransparent, outline))
}

/**
 * Same first-part polygon as the filled variant, but with a transparent fill so only the outline
 * shows.
 */
fun Polyline.toUnFilledPolygonGraphic(@ColorInt color: Int): Graphic {
    val outline: SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2f)
    return Graphic(GeometryUtils.polygonFromPoints(this.parts[0].points),SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, outline))
}

fun Point.geomessageSketchJsonPoint(@ColorInt color: Int): String {
    return this.toGraphic(color).geomessageSketchJson()
}

fun Polyline.geomessageSketchJsonLine(@ColorInt color: Int): String {
    return this.toGraphic(color).geomessageSketchJson()
}

/**
 * isFilled chooses between the quarter-opacity fill and the transparent fill; both write the
 * geometry as a polygon.
 */
fun Polyline.geomessageSketchJsonPolygon(@ColorInt color: Int, isFilled: Boolean): String {
    if (isFilled){
        val graph = this.toFilledPolygonGraphic(color)
        return graph.geomessageSketchJson()
    }else{
        val graph = this.toUnFilledPolygonGraphic(color)
        return graph.geomessageSketchJson()
    }
}

fun Polyline.geomessageSketchJsonPolyline(@ColorInt color: Int): String {
    return this.geomessageSketchJsonLine(color)
}

/**
 * Projects the geometry to WGS84 and writes one feature with empty attributes inside a one-layer
 * feature collection. The symbol is serialized twice, as the feature's symbol and as the renderer
 * symbol, and the reader takes the point color from the renderer copy.
 */
private fun Graphic.geomessageSketchJson(): String {
    val geometry = GeometryEngine.project(this.geometry, SpatialReferences.getWgs84())
    var json = "{\"geometry\":"
    json += geometry.toJson()
    json += ",\"symbol\":"
    json += symbol.toJson()
    json += ",\"attributes\":{}}"
    // The type name comes from the unprojected geometry, which has the same type as the projected
    // one, and the when covers every GeometryType value.
    val geometryType = when (this.geometry.geometryType) {
        GeometryType.POINT -> "esriGeometryPoint"
        GeometryType.ENVELOPE -> "esriGeometryEnvelope"
        GeometryType.POLYLINE -> "esriGeometryPolyline"
        GeometryType.POLYGON -> "esriGeometryPolygon"
        GeometryType.MULTIPOINT -> "esriGeometryMultipoint"
        GeometryType.UNKNOWN -> "esriGeometryNull"
    }

    val featureCollection = "{\"featureCollection\":{\"layers\":[{\"layerDefinition\":{\"drawingInfo\":{\"renderer\":{\"type\":\"simple\",\"symbol\":"+symbol.toJson()+"}}},\"featureSet\":{\"features\":["+json+"],\"geometryType\":\""+geometryType+"\"},\"popupInfo\":{}}],\"showLegend\":true}}"
    return featureCollection
}


/**
 * Reads only the first layer and its first feature. Points are rebuilt with the standard marker,
 * colored from the renderer symbol; every other type uses the feature's own symbol JSON. Any parse
 * failure is logged with the full input and yields null.
 */
fun String.geomessageSketchJsonToGraphic(): Graphic? {
    val graphic: Graphic?
    try {
        val json = JSONObject(this)
        val layers: JSONArray = json.getJSONObject("featureCollection").getJSONArray("layers")
        val layer = layers.get(0) as JSONObject
        val featureSet = layer.getJSONObject("featureSet")
        val featureArray: JSONArray = featureSet.getJSONArray("features")
        val feature = featureArray.get(0) as JSONObject
        // optString gives an empty string when geometryType is absent, which maps to UNKNOWN and
        // so reaches the symbol-based branch.
        val geometryType = featureSet.optString("geometryType")

        val geomessageType = geometryType.geometryTypeStringToGeomessageType()
        val geometry = Geometry.fromJson(feature.getString("geometry"))

        graphic = when (geomessageType) {
            Message.GeomessageType.POINT -> {
                val pointColor = this.geomessageSketchJsonColor().toColorInt()
                Graphic(geometry, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, pointColor, 16f).apply {
                    outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 3f)
                })
            }
            else -> {
                val symbol = Symbol.fromJson(feature.getString("symbol"))
                Graphic(geometry, symbol)
            }
        }
    } catch (e: Exception) {
        Log.e("geomessageSketchJsonToGraphic", "Could not parse sketch Json \n\n $this \n\n")
        return null
    }

    return graphic
}

/**
 * Reads the renderer symbol's color array from the first layer. Any missing key, fewer than four
 * entries or a non-integer entry yields ColorRGBA(0, 0, 0, 0).
 */
fun String.geomessageSketchJsonColor(): ColorRGBA {
    val colorRGBA: ColorRGBA

    try {
        val json = JSONObject(this)
        val layers: JSONArray = json.getJSONObject("featureCollection").getJSONArray("layers")
        val layer = layers.get(0) as JSONObject
        val colorString = layer
            .getJSONObject("layerDefinition")
            .getJSONObject("drawingInfo")
            .getJSONObject("renderer")
            .getJSONObject("symbol")
            .getString("color")

        // getString on a JSON array gives its text, for example "[255,0,0,64]"; removing the
        // brackets and splitting on commas gives 255, 0, 0 and 64 as red, green, blue and alpha.
        val colorItems = colorString.replace("[","").replace("]","").split(",")
        colorRGBA = ColorRGBA(colorItems[0].toInt(), colorItems[1].toInt(), colorItems[2].toInt(), colorItems[3].toInt())

    } catch (e: Exception) {
        return ColorRGBA(0, 0, 0, 0)
    }

    return colorRGBA
}

/**
 * Polylines map to FREE_HAND rather than a line type; envelopes, multipoints, null and any other
 * string, including the empty one, map to UNKNOWN.
 */
fun String.geometryTypeStringToGeomessageType(): Message.GeomessageType {
    return when (this) {
        "esriGeometryPoint" -> Message.GeomessageType.POINT
        "esriGeometryEnvelope" -> Message.GeomessageType.UNKNOWN // Unsupported
        "esriGeometryPolyline" -> Message.GeomessageType.FREE_HAND
        "esriGeometryPolygon" -> Message.GeomessageType.POLYGON
        "esriGeometryMultipoint" -> Message.GeomessageType.UNKNOWN // Unsupported
        "esriGeometryNull" -> Message.GeomessageType.UNKNOWN //Unsupported
        else -> Message.GeomessageType.UNKNOWN
    }
}

/**
 * Reads only the declared geometryType of the first layer's feature set, without parsing the
 * geometry, and returns UNKNOWN for malformed JSON.
 */
fun String.geomessageSketchJsonGeomessageType(): Message.GeomessageType {
    try {
        val json = JSONObject(this)
        val layers: JSONArray = json.getJSONObject("featureCollection").getJSONArray("layers")
        val layer = layers.get(0) as JSONObject
        val featureSet = layer.getJSONObject("featureSet")
        val geometryType = featureSet.optString("geometryType")

        return geometryType.geometryTypeStringToGeomessageType()
    } catch (e: Exception) {
        return Message.GeomessageType.UNKNOWN
    }
}


/**
 * Resolved from resources through the injected context on every call, so it is not cached.
 */
@ColorInt
fun getDefaultGeomessageColor(): Int = ContextCompat.getColor(getContext(), R.color.markup_red_outline)

/**
 * The JVM name is needed because this property's default getter name would clash with the
 * getDefaultGeomessageColor function.
 */
val defaultGeomessageColor: Int
    @JvmName("defaultGeomessageColor") @ColorInt get() = getDefaultGeomessageColor()

/**
 * Starts the editor in the mode matching the geometry and then replays its vertices, so editing
 * continues from the existing shape. Any type other than Point, Polyline or Polygon throws an
 * Error before the editor is started.
 */
fun SketchEditor.startWithHistory(geometry: Geometry) {

    val (creationMode, vertices) = when(geometry) {
        is Point -> {
            SketchCreationMode.POINT to listOf(geometry)
        }
        is Polyline -> {
            // partsAsPoints flattens every part into one sequence, so a multipart line is replayed
            // as a single part.
            SketchCreationMode.POLYLINE to geometry.parts.partsAsPoints.toList()
        }
        is Polygon -> {
            SketchCreationMode.POLYGON to geometry.parts.partsAsPoints.toList()
        }
        else -> throw Error("Function not supported for Geometry types other than Point/PolyLine/Polygon")
    }

    this.start(creationMode)

    // Inserting each vertex after the selected one appends them in their original order.
    vertices.forEach {
        this.insertVertexAfterSelectedVertex(it)
    }
}

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("awaitFuture")
suspend fun <T> await(future: ListenableFuture<T>): T = future.await()

/**
 * Inside the extension, await() resolves to the ListenableFuture extension with this as the
 * implicit receiver.
 */
suspend fun <T> ListenableFuture<T>.awaitListenableFuture(): T = await()

/**
 * Each plain-call form would compile to the same static JVM signature as the extension it wraps,
 * so it needs a distinct JVM name.
 */
@JvmName("loadLoadable")
suspend inline fun <reified T : Loadable> load(loadable: T): T = loadable.load()

@JvmName("addCallbackTo")
suspend inline fun <reified V : Any?> addCallback(future: ListenableFuture<V>): V = future.addCallback()

/**
 * Both addCallbackTo functions share one JVM name; their parameter lists differ, so the JVM
 * signatures stay distinct.
 */
@JvmName("addCallbackTo")
fun <V : Any?> addCallback(
        future: ListenableFuture<V>,
        success: (V) -> Unit,
        failure: (Throwable) -> Unit,
        defaultNullOrEmptyThrowable: Throwable? = null
) = future.addCallback(success, failure, defaultNullOrEmptyThrowable)
