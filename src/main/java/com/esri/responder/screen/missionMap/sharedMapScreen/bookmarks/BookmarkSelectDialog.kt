/*
 * Builds a plain AlertDialog list from the bookmark names. The clicked index maps straight back
 * into bookmarks, so the names and the bookmarks must stay in the same order.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.bookmarks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.responder.R

/**
 * Lists the bookmarks by name; picking one hands it to onSelect and closes the dialog.
 */
class BookmarkSelectDialog(
    private val bookmarks: List<Bookmark>,
    private val onSelect: (Bookmark) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.bookmarks)
            .setItems(bookmarks.map { it.name }.toTypedArray()) { _, which -> onSelect(bookmarks[which]) }
            .create()
}
