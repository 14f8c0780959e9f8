/*
 * Holds helpers for files on the device: deleting and writing them without throwing, making temp
 * image files for the camera or for a picked image, opening a file in another app, and mapping
 * FileType to a MIME type. The writers and createTempImageFile log each failure and return null,
 * so callers check for null rather than catch. createTempImageFile relies on copyInputStreamToFile
 * for its copy.
 */
package com.esri.responder.common.util

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.esri.responder.R
import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.dependencyInjection.getActivity
import java.io.File
import java.io.InputStream
import org.koin.java.KoinJavaComponent

/**
 * Deletes this file or directory with everything in it; false when any part could not be
 * deleted, never an exception.
 */
fun File.safeDeleteRecursively(): Boolean = runCatching { deleteRecursively() }.getOrDefault(false)

/**
 * Writes [inputStream] to [file], creating its directory, and closes the stream.
 * @return the file's path, or null when it could not be written.
 */
fun copyInputStreamToFile(inputStream: InputStream, file: File): String? = runCatching {
    // The result of mkdirs is ignored. If the directory still does not exist, outputStream throws
    // and the call returns null.
    file.parentFile?.mkdirs()
    // use closes both streams, even when copyTo throws.
    inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
    file.absolutePath
}.onFailure { it.logError() }.getOrNull()

/**
 * Writes [bitmap] to [file] as PNG, creating its directory.
 * @return the file's path, or null when it could not be written.
 */
fun copyBitmapToFile(bitmap: Bitmap, file: File): String? = runCatching {
    file.parentFile?.mkdirs()
    file.outputStream().use {
        // compress reports a failure by returning false rather than throwing; turning that into an
        // exception makes the caller get null. PNG is lossless, so the quality of 100 has no
        // effect.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) throw Exception("Could not encode bitmap")
    }
    file.absolutePath
}.onFailure { it.logError() }.getOrNull()

/**
 * A new image file in the repository's temp directory: empty, for the camera to fill, or a copy of
 * the image at [uri].
 * @return the file, or null when it could not be made.
 */
fun FileRepo.createTempImageFile(uri: Uri? = null): File? = runCatching {
    val resolver = KoinJavaComponent.get(Application::class.java).contentResolver
    // The extension follows the picked content's MIME type, so image/png gives png. With no uri,
    // no known type or no mapping, the JPG type's extension is used.
    val extension = uri?.let { resolver.getType(it) }
        ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: FileType.IMAGE_JPG.fileExtension
    // createTempFile inserts a unique part into the name, so repeated calls never reuse a file. It
    // throws when the temp directory does not exist, which makes the call return null.
    val file = File.createTempFile("IMG_", ".$extension", File(tempDirectoryPath))
    if (uri != null) {
        // A null stream or a failed copy throws, so the caller gets null instead of a half-made
        // file reference.
        copyInputStreamToFile(resolver.openInputStream(uri) ?: throw Exception("Can't read $uri"), file)
            ?: throw Exception("Can't copy $uri")
    }
    file
}.onFailure { it.logError() }.getOrNull()

@JvmName("createTempImageFileIn")
fun createTempImageFile(fileRepo: FileRepo, uri: Uri? = null): File? = fileRepo.createTempImageFile(uri)

/**
 * Opens the file at [filePath] in an app the user picks.
 */
fun displayFileViewer(filePath: String) {
    val activity = getActivity()
    val file = File(filePath)
    // getUriForFile throws IllegalArgumentException when the file lies outside the paths that the
    // provider with this authority is configured to share.
    val uri = FileProvider.getUriForFile(activity, "com.esri.responder.fileProvider", file)
    // An unknown extension gives a null type, and the intent then carries no MIME type for the
    // chooser to filter by.
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
    // The read grant lets the chosen app open the content uri, which it could not read otherwise.
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, type)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // createChooser shows the picker every time, even when the user has a default app for the
    // type.
    activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.choose_an_app)))
}

/**
 * The MIME type sent with an attachment of this type.
 */
fun FileType.toContentType(): String = when (this) {
    // The when has no else branch, so a new FileType constant must get a branch here before it
    // compiles. JPG and JPEG, and TIF and TIFF, share one type.
    FileType.IMAGE_JPG, FileType.IMAGE_JPEG -> "image/jpeg"
    FileType.IMAGE_TIF, FileType.IMAGE_TIFF -> "image/tiff"
    FileType.IMAGE_PNG -> "image/png"
    FileType.PDF -> "application/pdf"
    FileType.CSV -> "text/csv"
    FileType.MICROSOFT_WORD_2003 -> "application/msword"
    FileType.MICROSOFT_WORD -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    FileType.MICROSOFT_EXCEL_2003 -> "application/vnd.ms-excel"
    FileType.MICROSOFT_EXCEL -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    FileType.MICROSOFT_POWERPOINT_2003 -> "application/vnd.ms-powerpoint"
    FileType.MICROSOFT_POWERPOINT -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    FileType.ANY, FileType.UNKNOWN -> "application/octet-stream"
}
