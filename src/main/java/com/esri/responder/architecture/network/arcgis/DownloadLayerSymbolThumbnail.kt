/*
 * Renders the symbol a layer uses for the given feature properties into a bitmap and saves it at
 * the given path, reporting through a flow collector. It emits Progress(0) first, then Result
 * carrying the path, or Error when the bitmap could not be written. The swatch size comes from the
 * symbol in dp and is converted to pixels with the screen's display metrics. Any throwable is
 * logged and swallowed, so the collector then gets no Result or Error.
 */
package com.esri.responder.architecture.network.arcgis

import android.util.Log
import android.util.TypedValue
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.addCallback
import com.esri.responder.common.util.copyBitmapToFile
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TransferResult<String>>.downloadLayerSymbolThumbnail(
    layerInfo: FeatureLayerInfo.LayerInfo,
    featureProperties: FeatureProperties,
    downloadFilePath: String
) {
    try {
        emit(TransferResult.Progress(0))
        val symbol = layerInfo.getSymbol(featureProperties)
        // Marker symbols give their own size; any other symbol type falls back to 24 by 24, and
        // Number lets the two kinds of size share one Pair type.
        val (imgWidth, imgHeight) = when (symbol) {
            is SimpleMarkerSymbol -> Pair<Number, Number>(symbol.size, symbol.size)
            is PictureMarkerSymbol -> Pair<Number, Number>(symbol.width, symbol.height)
            else -> Pair<Number, Number>(24, 24)
        }
        val metrics = context.resources.displayMetrics
        // For example, 24 dp on a screen with density 2.0 becomes 48 px, and toInt drops any
        // fraction.
        val convertedWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgWidth.toFloat(), metrics).toInt()
        val convertedHeight =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgHeight.toFloat(), metrics).toInt()
        // The swatch is drawn at the pixel size with a screen scale of 1 and background colour 0,
        // which is transparent.
        val bitmap = symbol.createSwatchAsync(convertedWidth, convertedHeight, (1).toFloat(), 0).addCallback()
        val symbolFile = File(downloadFilePath)
        val savedFile = copyBitmapToFile(bitmap, symbolFile)
        // A null from the copy is reported as an Error rather than a Result.
        savedFile?.also {
            emit(TransferResult.Result(downloadFilePath))
        }
            ?: emit(
                TransferResult.Error("Could not create file", Exception("Could not create file"))
            )
    }
    catch (e: Throwable) {
        Log.e("ArcGISFileTransfer", "Error!", e)
    }
}
