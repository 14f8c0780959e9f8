/*
 * Extension helpers for common Android UI chores: posting messages as toasts, snackbars and log
 * lines, toggling view visibility, attaching popup menus, building progress, confirmation, error
 * and color-picker dialogs, reading and clearing bottom-navigation checks and badges, and
 * converting between dp and px. The toast helpers get an Activity from getActivity() and post
 * their work through its runOnUiThread, so they can be called from worker threads.
 * showProgressDialog returns a callback that the caller keeps and invokes later to move or close
 * the dialog. The plain functions at the end forward to the extensions under separate JVM names.
 */
package com.esri.responder.common.util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.common.view.DebounceOnClickListener
import com.esri.responder.common.view.recyclerView.ColorPickerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

fun String.snackBar(view: View) {
    Snackbar.make(
        view, this,
        Snackbar.LENGTH_LONG
    ).show()
}

fun String.toast() {
    val activity = getActivity()
    // Runs the toast on the main thread even when the caller is on a background thread.
    activity.runOnUiThread {
        Toast.makeText(
            activity, this,
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun String.toastLong() {
    val activity = getActivity()
    activity.runOnUiThread {
        Toast.makeText(
            activity, this,
            Toast.LENGTH_LONG
        ).show()
    }
}

fun String.logErrorAndToast(tag: String) {
    // The log line is written inside the posted block, so it appears only once the UI thread runs
    // it, not at the moment of the call.
    getActivity().runOnUiThread {
        Toast.makeText(getActivity(), this, Toast.LENGTH_LONG).show()
        Log.e(tag, this)
    }
}

/**
 * The toast and log both use the message argument, not the throwable's own message.
 */
fun Throwable.logErrorAndToast(tag: String, message: String) {
    getActivity().runOnUiThread {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show()
        Log.e(tag, message)
    }
}

fun Throwable.logError() {
    // The tag is the throwable's class simple name, such as IllegalStateException, and the
    // throwable is passed along so its stack trace is logged.
    Log.e(
        this::class.simpleName, message,
        this
    )
}

fun View.visibilityToggle(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.inverseVisibilityToggle(show: Boolean) {
    visibility = if (show) View.GONE else View.VISIBLE
}

fun View.visibilityToggle(show: Set<Boolean>) {
    // An empty set counts as all true, so the view becomes visible.
    visibility = if (show.all { it }) View.VISIBLE else View.GONE
}

fun View.addPopUpClickListener(
    itemList: List<Pair<String, () -> Unit>>,
    hideViewIfEmpty: Boolean = true
) {
    // Each call with a non-empty list builds a new PopupMenu and replaces the view's click
    // listener; an empty list with hideViewIfEmpty false leaves visibility and any listener
    // unchanged.
    if (itemList.isNotEmpty()) {
        visibility = View.VISIBLE
        val popup = PopupMenu(context, this)
        // The item id is the list index, so the click handler can look up the action by itemId;
        // the third pair gets id 2.
        itemList.forEachIndexed { i, pair ->
            popup.menu.add(
                Menu.NONE,
                i, Menu.NONE, pair.first
            )
        }
        popup.setOnMenuItemClickListener { item ->
            itemList[item.itemId].second.invoke()
            true
        }
        setOnClickListener {
            popup.show()
        }
    } else if (hideViewIfEmpty) {
        visibility = View.GONE
    }
}

fun Activity.showProgressDialog(
    title: String,
    onCancelButton: (() -> Unit)? = null
): ((Int, Boolean) -> Unit) {
    val context = this as Context
    val builder = AlertDialog.Builder(context)
    builder.setTitle(title)

    builder.setPositiveButton(getString(R.string.ok_string)) { dialog, _ ->
        dialog.dismiss()
    }

    if (onCancelButton != null) {
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            onCancelButton()
            dialog.dismiss()
        }
    }
    // A determinate horizontal bar; its range is the ProgressBar default, so values passed to the
    // returned callback are read against that maximum.
    val bar: ProgressBar =
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            isIndeterminate = false
            setPadding(16,
                16,16,16)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    builder.setView(bar)
    val dialog = builder.create()
    // Buttons can only be fetched once the dialog is shown, so their colors are set in the show
    // listener.
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(getColor(R.color.active_link_color))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(getColor(R.color.active_link_color))
    }
    dialog.show()

    // Updates the progress bar, or dismisses the dialog when dismiss is true
    return { progressUpdate, dismiss ->
        runOnUiThread {
            if (dismiss) {
                dialog.dismiss()
            } else {
                bar.progress = progressUpdate
            }
        }
    }
}

fun Context.showConfirmationDialog(
    message: String,
    onConfirmationButton: () -> Unit,
    title: String? = null,
    showCancel: Boolean = true,
    useRetryConfirmationText: Boolean = false
) {
    val builder = AlertDialog.Builder(this)
    title?.let { builder.setTitle(it) }
    builder.setMessage(message)

    val okString =
        if (useRetryConfirmationText) getString(R.string.retry) else getString(
            R.string.ok_string
        )

    builder.setPositiveButton(okString) { _, _ ->
        onConfirmationButton()
    }

    if (showCancel) {
        // The empty handler still adds a cancel button; clicking it just closes the dialog without
        // calling back.
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { _, _ ->
        }
    }

    val dialog = builder.create()
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(getColor(R.color.active_link_color))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(getColor(R.color.active_link_color))
    }
    dialog.show()
}

fun Activity.showErrorDialog(
    title: String? = null,
    message: String,
    positiveButtonText: String? = null,
    onPositiveButtonClicked: (() -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    title?.let { builder.setTitle(it) }
    builder.setMessage(message)
    // With no button text the dialog has no button at all and can only be dismissed by other
    // means.
    positiveButtonText?.let {
        builder.setPositiveButton(it) { dialog, _ ->
            if (onPositiveButtonClicked == null) {
                dialog.dismiss()
            } else {
                onPositiveButtonClicked()
            }
        }
    }
    builder.create().show()
}

fun BottomNavigationView.uncheckAllItems() {
    // Making group 0 non-exclusive lets every item be unchecked; exclusivity is restored
    // afterwards so later taps still select one item.
    menu.setGroupCheckable(0, true, false)
    menu.forEach {
        it.isChecked = false
    }
    menu.setGroupCheckable(0, true, true)
}

fun BottomNavigationView.selectedItem(): MenuItem? {
    var selectedItem: MenuItem? = null
    // If several items are checked, the last one in menu order wins; null when none is checked.
    menu.forEach { if (it.isChecked) selectedItem = it }
    return selectedItem
}

fun BottomNavigationView.isCheckedAll(): Boolean {
    val checkedList: MutableList<Boolean> = mutableListOf()
    menu.forEach { checkedList.add(it.isChecked) }
    // An empty menu gives true.
    return checkedList.all { it }
}

fun BottomNavigationView.setupBadge(menuId: Int, count: Int) {
    val badge = getOrCreateBadge(menuId)
    // Zero or a negative count hides the badge and clears its number rather than showing it.
    if (count > 0) {
        badge.number = count
        badge.isVisible = true
    } else {
        badge.isVisible = false
        badge.clearNumber()
    }
}

fun Activity.showColorPicker(
    colorList: List<Int>,
    onColorSelected: (Int) -> Unit
) {
    BottomSheetDialog(this).apply {
        setContentView(layoutInflater.inflate(R.layout.color_picker_layout, null))
        setOnShowListener {
            // The adapter is attached when the sheet shows; the !! throws if the layout lacks that
            // RecyclerView. Picking a color runs the callback and then closes the sheet.
            findViewById<RecyclerView>(R.id.color_picker_recyclerView)!!.adapter =
                ColorPickerAdapter(colorList) { color ->
                    onColorSelected(color)
                    dismiss()
                }
        }
    }.show()
}

/**
 * The reified result type picks the branch: at density 2.0, dpToPx<Int>(10) gives 20 and
 * dpToPx<Float>(10.5) gives 21.0; the Int branch truncates, and any other type throws
 * IllegalArgumentException.
 */
inline fun <reified T : Number> Context.dpToPx(dp: Number): T {
    return when (T::class) {
        Int::class -> {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics
            ).toInt() as T
        }
        Float::class -> {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics
            ) as T
        }
        else -> throw IllegalArgumentException()
    }
}

/**
 * Divides by display density: at density 2.0, pxToDp<Float>(31) gives 15.5 and pxToDp<Int>(31)
 * truncates to 15; other types throw IllegalArgumentException.
 */
inline fun <reified T : Number> Context.pxToDp(px: Number): T {
    return when (T::class) {
        Int::class -> {
            (px.toFloat() / resources.displayMetrics.density).toInt() as T
        }
        Float::class -> {
            (px.toFloat() / resources.displayMetrics.density) as T
        }
        else -> throw IllegalArgumentException()
    }
}

fun View.setDebounceListener(listener: (View) -> Unit) {
    // Replaces any existing click listener on the view.
    setOnClickListener(DebounceOnClickListener { listener(it) })
}

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("toastMessage")
fun toast(message: String) = message.toast()

/**
 * The message comes before the tag here, the reverse of the extension's receiver-then-argument
 * order.
 */
@JvmName("logErrorAndToastMessage")
fun logErrorAndToast(message: String, tag: String) = message.logErrorAndToast(tag)

@JvmName("logThrowable")
fun logError(throwable: Throwable) = throwable.logError()

@JvmName("visibilityToggleView")
fun visibilityToggle(view: View, show: Boolean) = view.visibilityToggle(show)

@JvmName("setupBadgeOn")
fun setupBadge(view: BottomNavigationView, menuId: Int, count: Int) = view.setupBadge(menuId, count)

@JvmName("showColorPickerOn")
fun showColorPicker(activity: Activity, colorList: List<Int>, onColorSelected: (Int) -> Unit) =
    activity.showColorPicker(colorList, onColorSelected)

/**
 * Only title and message are passed, so the dialog shows no button.
 */
@JvmName("showErrorDialogOn")
fun showErrorDialog(activity: Activity, title: String?, message: String) =
    activity.showErrorDialog(title, message)
