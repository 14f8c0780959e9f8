package com.esri.responder.architecture.database.impl

import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import java.io.FileNotFoundException
import java.time.Instant

class FileRepository(
    sourceDirectoryPath: String
) : FileRepo {

    /**
     * Holds one entry per type, key and subtype list, maintained by updateCache; deleteAll empties
     * it along with the disk tree.
     */
    private val filePathCache = mutableListOf<FileCache>()
    private val fileDirectory = File(sourceDirectoryPath, fakeFileRepoName)
    /**
     * Sits inside fileDirectory, so deleteAll removes it as well; it is only recreated when a temp
     * path is requested.
     */
    private val tempDirectory: File

    override val tempDirectoryPath: String
        get() {
            if (!tempDirectory.exists()) {
                tempDirectory.mkdir()
            }
            return tempDirectory.absolutePath
        }

    /**
     * mkdir creates only the last folder, so the source directory itself must already exist for
     * the root to be made.
     */
    init {
        if (!fileDirectory.exists()) {
            fileDirectory.mkdir()
        }
        tempDirectory = File(fileDirectory, fakeTempDirectoryName)
    }

    override fun getTempFilePath(key: String, type: String, subTypeList: List<String>): String {
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir()
        }
        val subTypes = if (subTypeList.isNotEmpty()) {
            "_" + subTypeList.joinToString("_")
        } else {
            ""
        }
        // For key "k", type "t" and subtypes [a, b] the name becomes "k_t__a_b"; with no subtypes
        // it becomes "k_t_".
        return File(tempDirectory, "${key}_${type}_$subTypes").absolutePath
    }

    override fun deleteTempDirectory() {
        tempDirectory.safeDeleteRecursively()
    }

    override fun deleteAll() {
        fileDirectory.safeDeleteRecursively()
        // The root is recreated empty so that later saves can build their type folders beneath it
        // without creating it first.
        fileDirectory.mkdir()
        filePathCache.clear()
    }

    override fun saveFile(
        sourceFilePath: String,
        key: String,
        type: String,
        subTypeList: List<String>,
        deleteSourceOnSuccess: Boolean
    ): FileRepo.FileInfo? {
        return try {
            val fileInfo = saveFileCopy(sourceFilePath, key, type, subTypeList)
            if (fileInfo != null) {
                // The cache is updated only after a successful copy, so it never records a file
                // that failed to copy.
                updateCache(
                    FileCache(
                        type = type,
                        key = key,
                        subTypes = subTypeList,
                        fileInfo = fileInfo
                    )
                )
                // The source is removed only after the copy succeeds, so a failed save leaves it
                // in place.
                if (deleteSourceOnSuccess) {
                    val sourceFile = File(sourceFilePath)
                    sourceFile.safeDeleteRecursively()
                }
                fileInfo
            } else {
                null
            }
        } catch (e: FileNotFoundException) {
            null
        }
    }

    override fun getFileInfo(key: String, type: String, subTypeList: List<String>): FileRepo.FileInfo? {
        val dir = File(fileDirectory, type)
        if (!dir.exists()) {
            return null
        }
        var nextLevel = File(dir, key)
        if (!nextLevel.exists()) {
            return null
        }
        subTypeList.forEach {
            nextLevel = File(nextLevel, it)
        }
        if (!nextLevel.exists()) {
            return null
        }
        // A save leaves a single numeric time folder here, because saveFileCopy clears older ones.
        // The folder's epoch-second name becomes the timestamp, so folder "1234" gives
        // Instant.ofEpochSecond(1234). The result is null if there is no numeric folder or if that
        // folder is empty.
        return nextLevel.listFiles()?.firstOrNull { it.name.toLongOrNull() != null }?.let { timeFolder ->
            timeFolder.listFiles()?.firstOrNull()?.let { file ->
                FileRepo.FileInfo(
                    fileName = file.nameWithoutExtension,
                    fileType = FileType.getTypeFromFile(file),
                    fileSizeInBytes = file.length(),
                    filePath = file.absolutePath,
                    timeStamp = Instant.ofEpochSecond(timeFolder.name.toLong())
                )
            }
        }
    }

    override fun deleteFiles(key: String, type: String, subTypeList: List<String>) {
        val dir = File(fileDirectory, type)
        if (!dir.exists()) {
            return
        }
        var nextLevel = File(dir, key)
        if (!nextLevel.exists()) {
            return
        }
        // With no subtypes the whole key folder is deleted, along with every subtype saved under
        // that key. Otherwise only the deepest subtype folder is removed, and a missing level ends
        // the call without error.
        if (subTypeList.isEmpty()) {
            nextLevel.safeDeleteRecursively()
        } else {
            subTypeList.forEach {
                nextLevel = File(nextLevel, it)
                if (!nextLevel.exists()) {
                    return
                }
            }
            nextLevel.safeDeleteRecursively()
        }
    }

    /**
     * @return FileInfo if save was successful, null if not
     */
    @Throws(FileNotFoundException::class)
    private fun saveFileCopy(
        originalFilePath: String,
        key: String,
        type: String,
        subTypeList: List<String>
    ): FileRepo.FileInfo? {
        val originalFile = File(originalFilePath)
        val typeDirectory = File(fileDirectory, type)

        if (!typeDirectory.exists()) {
            typeDirectory.mkdir()
        }

        var dirPointer = File(typeDirectory, key)
        if (!dirPointer.exists()) {
            dirPointer.mkdir()
        }
        // Steps down one level per subtype, so the final pointer matches the path that getFileInfo
        // and deleteFiles rebuild.
        subTypeList.forEach {
            val next = File(dirPointer, it)
            if (!dirPointer.exists()) {
                dirPointer.mkdir()
            }
            dirPointer = next
        }

        // Old time folders (numeric names) are cleared so the next read finds only this save's
        // time folder; other entries stay.
        dirPointer.listFiles()?.let {
            if (it.isNotEmpty()) {
                it.filter { f -> f.name.toLongOrNull() != null }.forEach { f -> f.safeDeleteRecursively() }
            }
        }

        val now = Instant.now()

        // Epoch seconds name the folder so that getFileInfo can parse the name back with toLong.
        val timeDirectory = File(dirPointer, now.epochSecond.toString())
        val savedFile = File(timeDirectory, File(originalFilePath).name)

        // Overwrites an existing target and stops at the first error; in that case the copy
        // returns false and the save yields null.
        return if (originalFile.copyRecursively(savedFile, true) { _, _ -> OnErrorAction.TERMINATE }) {
            FileRepo.FileInfo(
                fileName = savedFile.nameWithoutExtension,
                fileType = FileType.getTypeFromFile(savedFile),
                fileSizeInBytes = savedFile.length(),
                filePath = savedFile.absolutePath,
                timeStamp = now
            )
        } else {
            null
        }
    }

    /**
     * Synchronized so concurrent saves cannot interleave the remove and the add. An entry with the
     * same type, key and an equal subtype list is replaced, which keeps one entry per location.
     */
    @Synchronized
    private fun updateCache(fileCache: FileCache) {
        filePathCache.removeIf {
            it.type == fileCache.type && it.key == fileCache.key && it.subTypes == fileCache.subTypes
        }
        filePathCache.add(fileCache)
    }


    data class FileCache(
        val type: String,
        val key: String,
        val subTypes: List<String>,
        val fileInfo: FileRepo.FileInfo
    )

    companion object {
        /**
         * Folder names under the source path; the temp folder lives inside the repo folder.
         */
        private const val fakeFileRepoName = "ResponderFileRepo"
        private const val fakeTempDirectoryName = "ResponderFileRepoTempDirectory"
    }
}
