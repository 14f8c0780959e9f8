/*
 * Shows a dialog that cannot be cancelled while a mission synchronizes. Its model and intent come
 * from Koin under the SYNC_STATUS_SYNCHRONIZING screen name, and the model receives the mission id
 * from this fragment's arguments. When render receives a ShowSyncComplete action, the dialog
 * closes itself and opens SyncCompleteView for the same mission.
 */
package com.esri.responder.screen.syncstatus.synchronizing

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.screen.syncstatus.complete.SyncCompleteView
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SynchronizingView : MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action>() {

    override val toolbarState: NavigationHostActivity.ToolbarState? = null

    override fun createMviComponent(): MviFragment.MviComponent<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

        val mviComponentQualifier = named(Screen.SYNC_STATUS_SYNCHRONIZING.name)
        // The mission id is read with getRequiredScreenArgs and passed as the parameter of the
        // Koin definition, so the model is built for that mission.
        val model: MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> = get(mviComponentQualifier) {
            parametersOf(getRequiredScreenArgs(arguments, Screen.Args.MISSION_ID))
        }
        val intent: MviIntent<SynchronizingIntent.Action> = get(mviComponentQualifier)
        return MviFragment.MviComponent(model, intent)
    }

    /**
     * Turning off both cancel-on-back and cancel-on-outside-touch means the user cannot close the
     * dialog directly. Within this code, it closes only through dismiss in showSyncComplete.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.sync_status_restored_layout, null)
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setCancelable(false)
            .create()
            .apply { setCanceledOnTouchOutside(false) }
    }

    override fun render(viewState: SynchronizingModel.ViewState) {
        viewState.action.getValue { action ->
            when (action) {
                is SynchronizingIntent.Action.ShowSyncComplete -> showSyncComplete(action.missionId)
            }
        }
    }

    private fun showSyncComplete(missionId: String) {
        // Dismisses this dialog before showing the next one. The next one goes on the activity's
        // fragment manager because this fragment is being removed.
        dismiss()
        SyncCompleteView().apply {
            // Passes the mission id on under the same MISSION_ID key that this view reads its own
            // mission id from.
            arguments = Bundle().apply { putScreenArgs(Screen.Args.MISSION_ID, missionId) }
        }.show(requireActivity().supportFragmentManager, null)
    }
}
