/*
 * Declares storage for files addressed by a key, a type and an optional subtype list. Saving takes
 * a source path. Lookup, temp-path and delete calls take the same three-part address.
 */
package com.esri.responder.architecture.database

import com.esri.responder.architecture.database.entity.common.enums.FileType
import java.time.Instant

interface FileRepo {

    /**
     * With defaults, the subtype list is empty and deleteSourceOnSuccess is true. A null result
     * carries no FileInfo.
     */
    fun saveFile(
        sourceFilePath: String,
        key: String,
        type: String,
        subTypeList: List<String> = emptyList(),
        deleteSourceOnSuccess: Boolean = true
    ): FileInfo?

    fun getFileInfo(key: String, type: String, subTypeList: List<String> = emptyList()): FileInfo?

    fun deleteFiles(key: String, type: String, subTypeList: List<String> = emptyList())

    val tempDirectoryPath: String

    fun deleteTempDirectory()

    fun getTempFilePath(key: String, type: String, subTypeList: List<String> = emptyList()): String?

    fun deleteAll()

    /**
     * Returned by saveFile and getFileInfo.
     */
    data class FileInfo(
        val fileName: String,
        val fileType: FileType,
        val fileSizeInBytes: Long,
        val filePath: String,
        val timeStamp: Instant
    )
}
