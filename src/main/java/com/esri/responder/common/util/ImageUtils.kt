/*
 * Turns app entities and image files into pictures for views and the map. Thumbnail loaders get a
 * downloader from the ResponderFileTransferMediator resolved through Koin, start a download if one
 * is offered, then collect download states: they show a default image while waiting and hand the
 * finished file to Glide. File helpers decode images either with power-of-two sampling or at full
 * size with EXIF rotation. Other helpers pick drawables for connection and geomessage states, draw
 * fallback circle and square bitmaps, build marker graphics for tasks and reports, and render
 * symbol swatches. The plain functions at the end forward to the extension forms.
 */
package com.esri.responder.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.FillSymbol
import com.esri.arcgisruntime.symbology.LineSymbol
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolylineSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.ColorRGBA
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Message.GeomessageType
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.network.arcgis.toPoint
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator.Downloader
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator.TaskStatusInfo

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect

/**
 * Resolves the mission thumbnail downloader on each call and hands the work to the shared helper,
 * which suspends while it collects download states.
 */
suspend fun ImageView.loadThumbnail(item: Mission, @DrawableRes defaultResId: Int = R.drawable.ic_map_thumbnail_default) {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader
    downloader.tryLoadThumbnailFix(this, item, defaultResId)
}

/**
 * FIT_CENTER is set before loading, and the helper applies a circle crop only when the downloaded
 * file is drawn through Glide.
 */
suspend fun ImageView.loadThumbnail(item: Member, @DrawableRes defaultResId: Int = R.drawable.ic_member_thumbnail_default) {
    scaleType = ImageView.ScaleType.FIT_CENTER
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().memberThumbnailDownloader
    downloader.tryLoadThumbnailFix(this, item, defaultResId, circleCrop = true)
}

suspend fun ImageView.loadThumbnail(item: OfflineMapArea, @DrawableRes defaultResId: Int = R.drawable.ic_map_thumbnail_default) {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader
    downloader.tryLoadThumbnailFix(this, item, defaultResId)
}

/**
 * The downloader key is a TaskStatusInfo built from the task's status and mission id, not the task
 * itself.
 */
suspend fun ImageView.loadThumbnail(
    item: Task,
    @DrawableRes defaultResId: Int = R.drawable.ic_unknown_task_status
) {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
    downloader.tryLoadThumbnailFix(this, TaskStatusInfo(item.status, item.missionId), defaultResId)
}

suspend fun ImageView.loadThumbnail(item: ReportForm, @DrawableRes defaultResId: Int = R.drawable.ic_report_form_default) {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
    downloader.tryLoadThumbnailFix(this, item, defaultResId)
}

/**
 * A local attachment is loaded straight from its file path with an error-outline placeholder. Any
 * other source goes through the attachment downloader. When defaultResId is null, nothing is shown
 * while waiting.
 */
suspend fun ImageView.loadThumbnail(item: Attachment, @DrawableRes defaultResId: Int? = null) {
    if (item.source is Attachment.Source.Local) {
        try {
            // clearOnDetach lets Glide clear this request when the view is detached, so a recycled
            // view does not receive a stale image.
            Glide.with(context)
                .load(File(item.source.filePath))
                .placeholder(R.drawable.eaf_error_outline_black_24dp)
                .into(this)
                .apply { clearOnDetach() }
        } catch (e: FileNotFoundException) {
            // A default is set only if one was given; with null the view keeps whatever image it
            // already had.
            defaultResId?.let { setImageResource(it)}
        }
    } else {
        val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader
        downloader.tryLoadThumbnailFix(this, item, defaultResId)
    }
}

/**
 * Shared loader for every thumbnail type. It first kicks off a download if the current state
 * offers one, then reacts to each emitted state until an image is shown. circleCrop affects only
 * the Glide path for DOWNLOADED, not the direct URI path for UPDATE_AVAILABLE.
 */
private suspend fun <T> Downloader<T>.tryLoadThumbnailFix(
    imageView: ImageView,
    item: T,
    @DrawableRes defaultResId: Int? = null,
    maxRetries: Int = 2,
    circleCrop: Boolean = false
) {
    // The caller's coroutine context is captured here so the collect lambda can cancel it. That
    // cancellation is how collection stops after an image is shown, and it cancels the caller's
    // coroutine along with it.
    val job = coroutineContext

    val downloadState = downloadState(item)

    // The state is read once before collecting so a download starts even if no new state is
    // emitted. UPDATE_AVAILABLE also triggers a download, to replace the file already on disk.
    val currentState = downloadState.value
    if (currentState is DownloadState.DOWNLOAD_AVAILABLE || currentState is DownloadState.UPDATE_AVAILABLE) {
        download(item)
    }

    return downloadState.collect { state ->
        when (state) {
            is DownloadState.DOWNLOAD_AVAILABLE -> {
                // Both waiting states show the default resource, if one was given, until
                // DOWNLOADED arrives.
                defaultResId?.let { imageView.setImageResource(it) }
                return@collect
            }
            is DownloadState.DOWNLOADING -> {
                defaultResId?.let { imageView.setImageResource(it) }
                return@collect
            }
            is DownloadState.DOWNLOADED -> {
                // The file path goes to Glide, with an empty RequestOptions when no crop is
                // wanted.
                Glide.with(imageView.context)
                    .load(state.filePath)
                    .apply(if (circleCrop) RequestOptions().circleCrop() else RequestOptions())
                    .into(imageView)
                    .apply { clearOnDetach() }
                job.cancel()
            }
            is DownloadState.UPDATE_AVAILABLE -> {
                // The existing file is still present, so it is shown synchronously through a file
                // URI while the update download started above runs.
                imageView.setImageURI(Uri.fromFile(File(state.filePath)))
                job.cancel()
            }
        }
    }
}

/**
 * Returns a thumbnail scaled toward desired_width by desired_height pixels. On API 29 and later
 * the platform does the scaling. On older versions the source file is decoded with sampling; the
 * file itself is left as it is.
 */
fun createThumbnailBitmap(
    filePath: String,
    desired_width: Int = 200,
    desired_height: Int = 200
): Bitmap? {
    // On API 29+, ThumbnailUtils throws an IOException rather than returning null when it cannot
    // read or decode the file.
    return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ThumbnailUtils.createImageThumbnail(File(filePath), Size(desired_width, desired_height), null)
    } else {
        // First pass: with inJustDecodeBounds set, decodeFile loads no pixels and only fills
        // outWidth and outHeight for the sample-size calculation.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateInSampleSize(options, desired_width, desired_height)
        // Second pass: this decode returns real pixels, reduced by the sample size chosen above.
        options.inJustDecodeBounds = false
        val thumbImage = BitmapFactory.decodeFile(filePath, options) ?: return null

        thumbImage
    }
}

/**
 * Decodes the whole file at full resolution with no sampling, then rotates it to match the EXIF
 * orientation tag.
 */
fun createThumbnailBitmap(
    filePath: String
): Bitmap? {
    val tempBitmap = BitmapFactory.decodeFile(filePath)
    val ei = ExifInterface(filePath)
    // A file with no orientation tag reads as ORIENTATION_UNDEFINED and falls to the else branch,
    // which returns the decoded bitmap as is. Flip and transpose orientations fall there too.
    val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

    val thumbImage = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> {
            val matrix = Matrix()
            matrix.postRotate(90F)
            // createBitmap with a matrix returns a rotated copy, using filtering. For 90 and 270
            // degrees the dimensions swap, so 4000x3000 becomes 3000x4000.
            Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, true)
        }
        ExifInterface.ORIENTATION_ROTATE_180 -> {
            val matrix = Matrix()
            matrix.postRotate(180F)
            Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, true)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> {
            val matrix = Matrix()
            matrix.postRotate(270F)
            Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, true)
        }
        else -> tempBitmap
    }

    return thumbImage
}

/**
 * Encodes the sized thumbnail as PNG bytes. PNG is lossless, so the quality value of 100 has no
 * effect. The result is null when decoding yields no bitmap.
 */
fun createThumbnailByteArray(
    filePath: String,
    desired_width: Int = 200,
    desired_height: Int = 200
): ByteArray? {
    val thumbImage: Bitmap? = createThumbnailBitmap(filePath, desired_width, desired_height)
    var byteArray: ByteArray? = null

    if (thumbImage != null) {
        val stream = ByteArrayOutputStream()
        thumbImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
        byteArray = stream.toByteArray()
        // The bitmap is local and already encoded, so its pixel memory is released at once rather
        // than waiting for collection.
        thumbImage.recycle()
    }

    return byteArray
}

/**
 * Needs options filled by an inJustDecodeBounds decode. If that decode failed, outWidth and
 * outHeight are -1, no dimension exceeds the request, and the result is 1.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    return calculateInSampleSize(height, width, reqWidth, reqHeight)
}

/**
 * Doubles the sample size while half of each dimension, divided by it, still exceeds the request.
 * Example: 4000x3000 to 200x200 gives halves 2000 and 1500; sizes 1, 2 and 4 pass (375 > 200 at
 * 4), but 1500/8 = 187 does not, so the result is 8 and the decode is 500x375.
 */
private fun calculateInSampleSize(height: Int, width: Int, reqWidth: Int, reqHeight: Int): Int {
    var inSampleSize = 1

    // An image no larger than the request in both dimensions keeps a sample size of 1 and is
    // decoded at full size.
    if (height > reqHeight || width > reqWidth) {

        val halfHeight = height / 2
        val halfWidth = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

fun ImageView.setConnectionStateImage(serverStatus: ServerStatus) {
    setImageResource(getConnectionStateResId(serverStatus))
}

/**
 * The `!!` makes this throw if the mapped drawable cannot be loaded.
 */
fun ServerStatus.getConnectionStateImageDrawable(): Drawable {
    return ContextCompat.getDrawable(context, getConnectionStateResId(this))!!
}

/**
 * The when has no else branch, so adding a ServerStatus subtype stops this from compiling until it
 * is mapped. Active and inactive states of each server kind get separate icons.
 */
private fun getConnectionStateResId(serverStatus: ServerStatus): Int {
    return when (serverStatus) {
        is ServerStatus.ResponderServer ->
            if (serverStatus.isActive) R.drawable.connection_state_server_active
            else R.drawable.connection_state_server_inactive

        is ServerStatus.LocalIpServer ->
            if (serverStatus.isActive) R.drawable.connection_state_p2p_active
            else R.drawable.connection_state_p2p_inactive

        ServerStatus.Disconnected -> R.drawable.connection_state_disconnected
    }
}

fun ImageView.setGeomessageTypeDrawable(geomessageType: GeomessageType, colorRGBA: ColorRGBA? = null) {
    setImageDrawable(context.getGeomessageTypeDrawable(geomessageType, colorRGBA))
}

/**
 * With no color, the plain resource icon is used; otherwise the icon is rebuilt and tinted with
 * the color.
 */
fun Context.getGeomessageTypeDrawable(geomessageType: GeomessageType, colorRGBA: ColorRGBA? = null): Drawable? =
        if (colorRGBA == null) ContextCompat.getDrawable(this, geomessageType.getGeomessageTypeResId())
        else getGeomessageTypeDrawableRecolored(geomessageType, colorRGBA.toColorInt())

/**
 * CIRCLE, RECTANGLE and UNKNOWN share the polygon icon with POLYGON.
 */
fun GeomessageType.getGeomessageTypeResId() =
    when (this) {
        GeomessageType.POINT -> R.drawable.ic_geometry_point
        GeomessageType.LINE -> R.drawable.ic_geometry_line
        GeomessageType.FREE_HAND -> R.drawable.ic_geomessage_drawing
        GeomessageType.CIRCLE,
        GeomessageType.POLYGON,
        GeomessageType.RECTANGLE,
        GeomessageType.UNKNOWN -> R.drawable.ic_geometry_polygon
    }

/**
 * Point and polygon icons are two layers: only the inner layer is tinted, and LayerDrawable draws
 * it above the outer outline in array order. If either layer fails to load, the result is null.
 * Line and freehand icons are tinted whole.
 */
fun Context.getGeomessageTypeDrawableRecolored(geomessageType: GeomessageType, color: Int): Drawable? =
    when (geomessageType) {
        GeomessageType.POINT -> {
            val outerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_geometry_point_outer)
            val innerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_geometry_point_inner)
            if (outerDrawable == null || innerDrawable == null) {
                null
            } else {
                innerDrawable.setTint(color)
                LayerDrawable(arrayOf(outerDrawable, innerDrawable))
            }
        }
        GeomessageType.LINE -> ContextCompat.getDrawable(this, R.drawable.ic_geometry_line)?.apply { setTint(color) }
        GeomessageType.FREE_HAND -> ContextCompat.getDrawable(this, R.drawable.ic_geomessage_drawing)?.apply { setTint(color) }
        GeomessageType.CIRCLE,
        GeomessageType.POLYGON,
        GeomessageType.RECTANGLE,
        GeomessageType.UNKNOWN -> {
            val outerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_geometry_polygon_outer)
            val innerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_geometry_polygon_inner)
            if (outerDrawable == null || innerDrawable == null) {
                null
            } else {
                innerDrawable.setTint(color)
                LayerDrawable(arrayOf(outerDrawable, innerDrawable))
            }
        }
    }

/**
 * Converts the task to its TaskStatusInfo key, so the thumbnail depends only on status and mission
 * id.
 */
fun Task.getBitmapThumbnail(width: Int = 50, height: Int = 50): Bitmap? {
    val taskStatusInfo = TaskStatusInfo(status, missionId)
    return taskStatusInfo.getBitmapThumbnail(width, height)
}

fun Task.getDefaultBitmap(width: Int = 50, height: Int = 50): Bitmap? {
    val taskStatusInfo = TaskStatusInfo(status, missionId)
    return taskStatusInfo.getDefaultBitmap(width, height)
}

/**
 * Builds a 16-point square map marker with a 3-point solid outline, colored by status and placed
 * at the task location in WGS84. Both color values are resolved color ints after getColor, despite
 * their names.
 */
fun Task.defaultTaskSymbol(): Graphic {
    val backGroundResId = when (status) {
        Task.Status.ASSIGNED -> R.color.light_blue
        Task.Status.IN_PROGRESS -> R.color.green
        Task.Status.PAUSED -> R.color.yellow
        Task.Status.COMPLETED -> R.color.light_green
        Task.Status.UNSUPPORTED -> R.color.lighter_gray
    }.let { resId -> context.getColor(resId) }
    val borderResId = when (status) {
        Task.Status.ASSIGNED -> R.color.blue
        Task.Status.IN_PROGRESS -> R.color.dark_green
        Task.Status.PAUSED -> R.color.dark_yellow
        Task.Status.COMPLETED -> R.color.black
        Task.Status.UNSUPPORTED -> R.color.darker_gray
    }.let { resId -> context.getColor(resId) }

    val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, backGroundResId, 16f)
    symbol.outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, borderResId, 3f)

    return Graphic(location.toPoint(SpatialReferences.getWgs84()), symbol)
}

/**
 * Statuses with a thumbnail drawable get it decoded and scaled to width by height without
 * filtering. UNSUPPORTED has no drawable and gets a drawn square.
 */
fun TaskStatusInfo.getDefaultBitmap(width: Int = 50, height: Int = 50): Bitmap? {
    val scaledBitmap =
        when (status) {
            Task.Status.ASSIGNED -> R.drawable.task_status_assigned_thumbnail
            Task.Status.PAUSED -> R.drawable.task_status_paused_thumbnail
            Task.Status.IN_PROGRESS -> R.drawable.task_status_in_progress_thumbnail
            Task.Status.COMPLETED -> R.drawable.task_status_completed_thumbnail
            Task.Status.UNSUPPORTED -> null
        }?.let { resId ->
            Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, resId), width, height, false)
        }

    // Only UNSUPPORTED reaches the else branch, because every other status yields a scaled bitmap
    // above. The drawn square is always 50 by 50, whatever width and height were requested.
    return if (scaledBitmap != null) {
        scaledBitmap
    } else {
        val backGroundResId = when (status) {
            Task.Status.ASSIGNED -> R.color.light_blue
            Task.Status.IN_PROGRESS -> R.color.green
            Task.Status.PAUSED -> R.color.yellow
            Task.Status.COMPLETED -> R.color.light_green
            Task.Status.UNSUPPORTED -> R.color.lighter_gray
        }.let { resId -> context.getColor(resId) }
        val borderResId = when (status) {
            Task.Status.ASSIGNED -> R.color.blue
            Task.Status.IN_PROGRESS -> R.color.dark_green
            Task.Status.PAUSED -> R.color.dark_yellow
            Task.Status.COMPLETED -> R.color.black
            Task.Status.UNSUPPORTED -> R.color.darker_gray
        }.let { resId -> context.getColor(resId) }

        createSquareBitmap(backGroundResId, borderResId)
    }
}

/**
 * Reads only the current download state, so it never starts a download. If the state is not a
 * file, or decoding fails, it falls back to the default bitmap.
 */
fun TaskStatusInfo.getBitmapThumbnail(width: Int = 50, height: Int = 50): Bitmap? {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
    // UPDATE_AVAILABLE still has a file on disk, so the older image is used. DOWNLOAD_AVAILABLE
    // and DOWNLOADING fall back to the default bitmap.
    return when (val downloadState = downloader.downloadState(this).value) {
        is DownloadState.DOWNLOADED -> createThumbnailBitmap(downloadState.filePath, width, height) ?: getDefaultBitmap(width, height)
        is DownloadState.UPDATE_AVAILABLE -> createThumbnailBitmap(downloadState.filePath, width, height) ?: getDefaultBitmap(width, height)
        else -> getDefaultBitmap(width, height)
    }
}

/**
 * Draws the fallback report-form icon: a dark blue circle with a lightest-gray ring, at the fixed
 * 50 by 50 size of createPointBitmap.
 */
fun ReportForm.getDefaultBitmap(): Bitmap {
    val backGroundResId = R.color.dark_blue.let { resId -> context.getColor(resId) }
    val borderResId = R.color.lightest_gray.let { resId -> context.getColor(resId) }

    return createPointBitmap(backGroundResId, borderResId)
}

/**
 * Builds a 16-point blue circle marker with a 3-point white outline at the report location in
 * WGS84.
 */
fun Report.defaultReportSymbol(): Graphic {
    val backGroundResId = Color.BLUE
    val borderResId = Color.WHITE

    val outBackGroundResId = FloatArray(3)
    Color.colorToHSV(backGroundResId, outBackGroundResId)

    val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, backGroundResId, 16f)
    symbol.outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, borderResId, 3f)

    return Graphic(location.toPoint(SpatialReferences.getWgs84()), symbol)
}

/**
 * Uses the single-argument overload, so the image is decoded at full size with EXIF rotation
 * rather than sized. Every branch ends in a bitmap, because the default bitmap is never null.
 */
fun ReportForm.getBitmapThumbnail(): Bitmap? {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
   return when (val downloadState = downloader.downloadState(this).value) {
        is DownloadState.DOWNLOADED -> createThumbnailBitmap(downloadState.filePath) ?: getDefaultBitmap()
        is DownloadState.UPDATE_AVAILABLE -> createThumbnailBitmap(downloadState.filePath) ?: getDefaultBitmap()
        else -> getDefaultBitmap()
    }
}

/**
 * Unlike getBitmapThumbnail, only DOWNLOADED yields an image here; UPDATE_AVAILABLE and every
 * other state return null.
 */
fun ReportForm.getBitmapThumbnailOrNull(width: Int = 50, height: Int = 50): Bitmap? {
    val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
    return when (val downloadState = downloader.downloadState(this).value) {
        is DownloadState.DOWNLOADED -> createThumbnailBitmap(downloadState.filePath, width, height) ?: BitmapFactory.Options().run {
                // If the sized thumbnail fails, it retries a plain decode at half width and
                // height, a quarter of the pixels.
                inSampleSize = 2
                BitmapFactory.decodeFile(downloadState.filePath, this)
        }
        else -> null
    }
}

/**
 * Draws a 50 by 50 circle icon. The fill has a radius of 25. The ring is stroked at radius 20 with
 * width 8, so it covers radii 16 to 24, leaving a 1-pixel band of fill outside it. The corners
 * stay transparent.
 */
fun createPointBitmap(
    fillColor: Int = Color.WHITE,
    outlineColor: Int = Color.BLACK
): Bitmap {
    val imageHeight = 50
    val imageWidth = 50
    val mutableBitmap = Bitmap.createBitmap(imageHeight, imageWidth, Bitmap.Config.ARGB_8888)

    val height = mutableBitmap.width
    val width = mutableBitmap.height
    val rectangle = Rect(0,0, height, width)

    val canvas = Canvas(mutableBitmap)

    val fillPaint = Paint()
    fillPaint.color = fillColor
    fillPaint.style = Paint.Style.FILL

    canvas.drawCircle(
        width / 2F,
        height / 2F,
        width / 2F,
        fillPaint
    )

    val strokePaint = Paint()
    strokePaint.color = outlineColor
    strokePaint.strokeWidth = 8F
    strokePaint.style = Paint.Style.STROKE

    canvas.drawCircle(
        width / 2F,
        height / 2F,
        20F,
        strokePaint
    )

    canvas.getClipBounds(rectangle);
    canvas.drawBitmap(mutableBitmap, rectangle, rectangle, null)

    return mutableBitmap
}

/**
 * Fills the full 50 by 50 bitmap, then strokes its edge with width 10. Half of that stroke falls
 * outside the bitmap, so the visible border is 5 pixels wide.
 */
fun createSquareBitmap(
    fillColor: Int = Color.WHITE,
    outlineColor: Int = Color.BLACK
): Bitmap {
    val imageHeight = 50f
    val imageWidth = 50f
    val mutableBitmap = Bitmap.createBitmap(imageHeight.toInt(), imageWidth.toInt(), Bitmap.Config.ARGB_8888)

    val height = mutableBitmap.width
    val width = mutableBitmap.height
    val rectangle = Rect(0,0, height, width)

    val canvas = Canvas(mutableBitmap)

    val fillPaint = Paint()
    fillPaint.style = Paint.Style.FILL
    fillPaint.color = fillColor

    canvas.drawRect(rectangle, fillPaint)

    val strokePaint = Paint()
    strokePaint.style = Paint.Style.STROKE
    strokePaint.color = outlineColor
    strokePaint.strokeWidth = 10F

    canvas.drawRect(rectangle,strokePaint)

    canvas.drawBitmap(mutableBitmap, rectangle,rectangle,null)

    return mutableBitmap
}


/**
 * Renders a symbol swatch into the view. Marker symbols use their own size; other symbols use the
 * view's laid-out size minus padding. When usePointLinePolygon is true, a point, diagonal line or
 * rectangle geometry is chosen by symbol type; otherwise, or for other types, the symbol's default
 * swatch is used.
 */
suspend fun ImageView.loadSymbol(symbol: Symbol, usePointLinePolygon: Boolean = true) {
    val displayDensity = resources.displayMetrics.density
    val backGroundColor = ContextCompat.getColor(context, android.R.color.transparent)
    val symbolWidth = getSymbolWidth(symbol)
    val symbolHeight = getSymbolHeight(symbol)
    val symbolGeometry =
        if (usePointLinePolygon)
            when (symbol) {
                is MarkerSymbol,
                is MultilayerPointSymbol -> Point(0.0, 0.0)
                is LineSymbol,
                is MultilayerPolylineSymbol -> createLineGeometry(symbolWidth, symbolHeight)
                is FillSymbol,
                is MultilayerPolygonSymbol -> createPolygonGeometry(symbolWidth, symbolHeight)
                else -> null
            }
        else null
    val symbolFuture: ListenableFuture<Bitmap>? =
        if (symbolGeometry != null)
            symbol.createSwatchAsync(symbolWidth, symbolHeight, displayDensity, backGroundColor, symbolGeometry)
        else symbol.createSwatchAsync(context, backGroundColor)

    try {
        // Suspends until the swatch bitmap is ready. Any failure is logged and leaves the view's
        // current image unchanged.
        val swatchBitmap = symbolFuture!!.await()
        setImageBitmap(swatchBitmap)
        // Requested because the new bitmap may have a different size than the previous drawable.
        requestLayout()
    } catch (e: Exception) {
        Log.e("ImageView.loadSymbol()", "layout: createSwatchAsync failed: ", e)
    }
}

/**
 * Layout width minus horizontal padding is used for symbols that carry no width of their own.
 */
private fun ImageView.getSymbolWidth(symbol: Symbol) =
    when (symbol) {
        is SimpleMarkerSymbol -> symbol.size.toInt()
        is MultilayerPointSymbol -> symbol.size.toInt()
        is PictureMarkerSymbol -> symbol.width.toInt()
        else -> getDimensionForSwatchCreation<Int>(context, layoutParams.width - paddingLeft - paddingRight)
    }

private fun ImageView.getSymbolHeight(symbol: Symbol) =
    when (symbol) {
        is SimpleMarkerSymbol -> symbol.size.toInt()
        is MultilayerPointSymbol -> symbol.size.toInt()
        is PictureMarkerSymbol -> symbol.height.toInt()
        else -> getDimensionForSwatchCreation<Int>(context, layoutParams.height - paddingTop - paddingBottom)
    }

/**
 * A diagonal from the lower-left to the upper-right corner, centered on the origin; an 84x40
 * swatch gives (-42,-20) to (42,20).
 */
private fun createLineGeometry(swatchWidth: Int, swatchHeight: Int) =
    PointCollection(SpatialReferences.getWgs84())
        .apply {
            clear()
            add(-swatchWidth / 2.0, -swatchHeight / 2.0)
            add(swatchWidth / 2.0, swatchHeight / 2.0)
        }
        .let { pointCollection -> Polyline(pointCollection) }

/**
 * Corners go lower-left, upper-left, upper-right, lower-right around the origin; Polygon treats
 * the ring as closed, so the first point is not repeated.
 */
private fun createPolygonGeometry(swatchWidth: Int, swatchHeight: Int) =
    PointCollection(SpatialReferences.getWgs84())
        .apply {
            clear()
            add(-swatchWidth / 2.0, -swatchHeight / 2.0)
            add(-swatchWidth / 2.0, swatchHeight / 2.0)
            add(swatchWidth / 2.0, swatchHeight / 2.0)
            add(swatchWidth / 2.0, -swatchHeight / 2.0)
        }
    .let { pointCollection -> Polygon(pointCollection) }

/**
 * Rasterizes a drawable at its intrinsic size. It throws if the resource cannot be loaded. A
 * drawable reporting -1 as its intrinsic size makes createBitmap throw.
 */
fun Context.getBitmapFromVectorDrawable(drawableId: Int): Bitmap {
    val drawable = ContextCompat.getDrawable(this, drawableId)

    val bitmap = Bitmap.createBitmap(
        drawable!!.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // A drawable's bounds start empty, so without this it would draw nothing onto the canvas.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

/**
 * The reified type selects an Int or Float result; any other Number type throws
 * IllegalArgumentException.
 */
private inline fun <reified T : Number> getDimensionForSwatchCreation(context: Context, swatchWidth: Int): T =
    when (T::class) {
        Int::class -> TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            swatchWidth.toFloat(),
            context.resources.displayMetrics
        ).toInt() as T
        Float::class -> TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            swatchWidth.toFloat(),
            context.resources.displayMetrics
        ) as T
        else -> throw IllegalArgumentException()
    }

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("loadThumbnailInto")
suspend fun loadThumbnail(view: ImageView, item: Mission, @DrawableRes defaultResId: Int = R.drawable.ic_map_thumbnail_default) =
    view.loadThumbnail(item, defaultResId)

/**
 * Forwards with the same default resource as the extension form.
 */
@JvmName("loadThumbnailInto")
suspend fun loadThumbnail(view: ImageView, item: OfflineMapArea, @DrawableRes defaultResId: Int = R.drawable.ic_map_thumbnail_default) =
    view.loadThumbnail(item, defaultResId)

@JvmName("loadThumbnailInto")
suspend fun loadThumbnail(view: ImageView, item: Attachment, @DrawableRes defaultResId: Int? = null) =
    view.loadThumbnail(item, defaultResId)

@JvmName("setConnectionStateImageOn")
fun setConnectionStateImage(view: ImageView, serverStatus: ServerStatus) = view.setConnectionStateImage(serverStatus)

@JvmName("getConnectionStateImageDrawableOf")
fun getConnectionStateImageDrawable(serverStatus: ServerStatus): Drawable = serverStatus.getConnectionStateImageDrawable()

/**
 * Always uses the 50 by 50 default size.
 */
@JvmName("getBitmapThumbnailOf")
fun getBitmapThumbnail(taskStatusInfo: TaskStatusInfo): Bitmap? = taskStatusInfo.getBitmapThumbnail()

@JvmName("defaultTaskSymbolOf")
fun defaultTaskSymbol(task: Task): Graphic = task.defaultTaskSymbol()

@JvmName("getBitmapFromVectorDrawableIn")
fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap = context.getBitmapFromVectorDrawable(drawableId)

/**
 * Uses the unsized overload, so the file is decoded at full size with EXIF rotation.
 */
@JvmName("createThumbnailBitmapOf")
fun String.createThumbnailBitmap(): Bitmap? = createThumbnailBitmap(this)
