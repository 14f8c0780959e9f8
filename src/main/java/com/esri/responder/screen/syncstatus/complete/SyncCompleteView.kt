/*
 * Shows the sync results in an alert dialog with a list of per-category counts, an error summary
 * and a return button. The model and intent are fetched from Koin under the SYNC_STATUS_COMPLETE
 * name, and the mission id from the screen arguments is passed as the model's parameter. Pressing
 * the button sends ReturnToMission through performAction. The model sends the action back in the
 * view state, and render then dismisses the dialog.
 */
package com.esri.responder.screen.syncstatus.complete

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SyncCompleteView : MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>() {
    override val toolbarState: NavigationHostActivity.ToolbarState? = null
    /**
     * Lazy, so the same adapter instance is attached in onCreateDialog and later given data by
     * render.
     */
    private val adapter: SyncCompleteAdapter by lazy { SyncCompleteAdapter() }

    override fun createMviComponent(): MviFragment.MviComponent<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {
        // Building this model throws unless the mission server's sync progress is already
        // SyncComplete (see getSyncState).
        val mviModel = getKoin().get<MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>>(named(Screen.SYNC_STATUS_COMPLETE.name)) {
            parametersOf(
                arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
            )
        }
        val mviIntent = getKoin().get<MviIntent<SyncCompleteIntent.Action>>(named(Screen.SYNC_STATUS_COMPLETE.name))

        return MviFragment.MviComponent(mviModel, mviIntent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        val view = layoutInflater.inflate(R.layout.sync_status_complete_layout, null)
        view.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView).addItemDecoration(
            DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))

        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(R.string.return_to_mission) { _, _ ->
                performAction(SyncCompleteIntent.Action.ReturnToMission())
            }
            .create()
        // Touches outside the dialog do not close it, so the user leaves through the return
        // button.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun render(viewState: SyncCompleteModel.ViewState) {
        adapter.updateSyncItems(viewState.syncItems)
        var totalErrors = 0
        // Sums failures across all categories. For example, 2 failed tasks and 1 failed report
        // give 3, which fills the error message.
        viewState.syncItems.forEach { totalErrors += it.syncFailItems }

        // Skipped while the dialog does not exist yet, that is, before onCreateDialog has run.
        dialog?.let {
            when {
                totalErrors > 0 -> {
                    it.findViewById<TextView>(R.id.sync_status_complete_error_message_textView).text = getString(R.string.sync_complete_error_message, totalErrors.toString())
                }
                // When no item failed, the error message view is hidden rather than left showing
                // its layout text.
                totalErrors == 0 -> {
                    it.findViewById<TextView>(R.id.sync_status_complete_error_message_textView).visibility = View.GONE
                }
            }
        }

        // getValue hands over the pending action, if there is one. dismiss is called only while
        // the dialog is showing.
        viewState.action.getValue { action ->
            when (action) {
                is SyncCompleteIntent.Action.ReturnToMission -> {
                    if (dialog?.isShowing == true) {
                        dismiss()
                    }
                }
            }
        }
    }
}
