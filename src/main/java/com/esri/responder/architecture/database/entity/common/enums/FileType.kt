/*
 * Maps file extensions to known file types, with UNKNOWN as the fallback for extensions that are
 * unmatched or missing.
 */
package com.esri.responder.architecture.database.entity.common.enums

import java.io.File

enum class FileType(val fileExtension: String) {
    IMAGE_JPG("jpg"),
    IMAGE_JPEG("jpeg"),
    IMAGE_TIF("tif"),
    IMAGE_TIFF("tiff"),
    IMAGE_PNG("png"),
    PDF("pdf"),
    CSV("csv"),
    MICROSOFT_WORD_2003("doc"),
    MICROSOFT_WORD("docx"),
    MICROSOFT_EXCEL_2003("xls"),
    MICROSOFT_EXCEL("xlsx"),
    MICROSOFT_POWERPOINT_2003("ppt"),
    MICROSOFT_POWERPOINT("pptx"),
    /**
     * ANY is matched only by a literal "*" extension.
     */
    ANY("*"),
    UNKNOWN("");

    companion object {
        fun getTypeFromFile(file: File): FileType =
                getTypeFromFileExtension(file.extension)

        /**
         * Matching is exact and case-sensitive, so "PDF" yields UNKNOWN while "pdf" yields PDF; a
         * null extension also yields UNKNOWN.
         */
        fun getTypeFromFileExtension(fileExtension: String?): FileType =
                fileExtension?.let {
                    values().find { it.fileExtension == fileExtension } ?: UNKNOWN
                } ?: UNKNOWN

    }
}
