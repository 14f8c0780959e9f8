package com.esri.responder.screen.missionMap.sharedMapScreen.bookmarks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.responder.R

/**
 * Lists the bookmarks by name; picking one hands it to onSelect and closes the dialog. The
 * defaults give the no-argument constructor that the fragment manager recreates it with (after a
 * rotation), when the bookmarks and the callback are no longer at hand.
 */
class BookmarkSelectDialog(
    private val bookmarks: List<Bookmark> = emptyList(),
    private val onSelect: (Bookmark) -> Unit = {}
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.bookmarks)
            .setItems(bookmarks.map { it.name }.toTypedArray()) { _, which -> onSelect(bookmarks[which]) }
            .create()
}
