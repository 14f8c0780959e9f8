/*
 * Turns a Uri into a file path string and reads a Uri's display name. resolve picks a branch by
 * scheme and authority. Content and document URIs are queried through the ContentResolver for the
 * MediaStore data column. External-storage document ids are joined to the external storage
 * directory, and numeric download ids become a public-downloads content URI that goes through the
 * same query. Each branch returns an empty string when it cannot produce a path.
 */
package com.esri.responder.common.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import com.esri.responder.architecture.dependencyInjection.getContext

private const val TAG = "URIUtils"
private const val DOWNLOAD_URI_SCHEMEA = "content://downloads/public_downloads"
private const val EXTERNAL_DOCUMENTS_AUTHORITY = "com.android.externalstorage.documents"
private const val DOWNLOAD_DOCUMENTS_AUTHORITY = "com.android.providers.downloads.documents"

fun Uri.resolve(context: Context): String {
    return when {
        // isDocumentOrContentUri rejects the external-storage and download authorities, so those
        // URIs fall through to the later branches even when their scheme is content.
        isDocumentOrContentUri(context, this) -> resolveDocumentOrContentUri(context.contentResolver, this)
        // A file URI's path is returned as is, or an empty string if it has none.
        isFileUri(this) -> path ?: ""
        isExternalStorageUri(this) -> resolveExternalDocumentsUri(this)
        isDownloadUri(this) -> resolveDownloadDocumentUri(context.contentResolver, this)
        else -> ""
    }
}

@RequiresApi(19)
private fun isDocumentOrContentUri(context: Context, uri: Uri): Boolean {
    // The scheme is lowercased, so "CONTENT" also matches; any content-scheme URI qualifies, not
    // only document URIs.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
        context,
        uri
    ) || uri.scheme?.toLowerCase() == ContentResolver.SCHEME_CONTENT) &&
            !isExternalStorageUri(uri) && !isDownloadUri(uri)
}

private fun isFileUri(uri: Uri): Boolean {
    return uri.scheme?.toLowerCase() == "file"
}

private fun isExternalStorageUri(uri: Uri): Boolean {
    return uri.authority == EXTERNAL_DOCUMENTS_AUTHORITY
}

private fun isDownloadUri(uri: Uri): Boolean {
    return uri.authority == DOWNLOAD_DOCUMENTS_AUTHORITY
}

@RequiresApi(19)
private fun resolveDocumentOrContentUri(contentResolver: ContentResolver, uri: Uri): String {
    var contentUri = uri
    var selection: String? = null
    var selectionArgs: Array<String>? = null
    val path = uri.path!!
    // A "/document/" path carries an id of the form "type:id", and the part after the colon is
    // used as the MediaStore image _id. For example, "image:42" selects _id 42. An id without a
    // colon gives an empty string.
    if (path.startsWith("/document/")) {
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        selection = "_id=?"
        selectionArgs = arrayOf(DocumentsContract.getDocumentId(uri).split(":").getOrNull(1) ?: return "")
    }
    val projection = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media._ID,
        MediaStore.Images.ImageColumns.ORIENTATION,
        MediaStore.Images.Media.DATE_TAKEN
    )

    try {
        // A null cursor skips the block and ends at the final return of an empty string.
        contentResolver.query(contentUri, projection, selection, selectionArgs, null)?.use {
            // Only the first row's DATA column is returned; an empty result gives an empty string.
            return if (it.moveToFirst()) it.getString(it.getColumnIndex(projection[0])) else ""
        }
    } catch (e: Exception) {
        // A failed query is logged and the method returns an empty string.
        Log.e(TAG, e.message, e)
    }
    return ""
}

@RequiresApi(19)
private fun resolveExternalDocumentsUri(uri: Uri): String {
    // For example, "primary:DCIM/a.jpg" gives the external storage directory followed by
    // "/DCIM/a.jpg". Any other type, or an id that does not split into exactly two parts, gives an
    // empty string.
    val split = DocumentsContract.getDocumentId(uri).split(":")
    if (split.size == 2) {
        val type = split[0]

        if ("primary" == type) {
            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
        }
    }

    return ""
}

/*
    Resolves a numeric download document id via
    content://downloads/public_downloads/id
*/
@RequiresApi(19)
private fun resolveDownloadDocumentUri(contentResolver: ContentResolver, uri: Uri): String {
    val id = DocumentsContract.getDocumentId(uri)
    // An id that does not parse as a Long gives an empty string. The rebuilt URI has no
    // "/document/" path, so it is queried without a selection.
    val idLong = id.toLongOrNull()
    if (idLong != null) {
        val contentUri =
            ContentUris.withAppendedId(Uri.parse(DOWNLOAD_URI_SCHEMEA), idLong)
        return resolveDocumentOrContentUri(contentResolver, contentUri)
    }
    return ""
}

val Uri.filename: String?
    get() {
        var filename: String? = null
        var cursor: Cursor? = null
        try {
            cursor = getCursor(MediaStore.MediaColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            filename = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
        } catch (e: Exception) {
            // the filename stays null when the lookup fails
        } finally {
            // The cursor is closed even when the read throws.
            cursor?.close()
        }
        return filename
    }

/**
 * The query uses the context from getContext(). If the query returns null, the !! throws; filename
 * catches this. Callers own the returned cursor and must close it.
 */
fun Uri.getCursor(columnName: String): Cursor =
    getContext().contentResolver.query(this, listOf(columnName).toTypedArray(), null, null, null)!!
