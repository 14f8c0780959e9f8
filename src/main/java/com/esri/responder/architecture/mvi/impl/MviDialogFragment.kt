/*
 * Connects a dialog to an MVI model and intent and runs their streams only while the dialog is
 * started. onActivityCreated builds the component and gives the model this fragment's parentJob.
 * onStart renders view states on the UI and lets the model observe the action stream. onStop
 * cancels parentJob, ending the coroutines of both sides.
 */
package com.esri.responder.architecture.mvi.impl

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.MviView
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class MviDialogFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    DialogFragment(), MviView<ViewState, Action> {
    private val parentJob = ParentJob()
    /**
     * A new CoroutineScope is built on every access, but each one uses parentJob.parent(), so one
     * cancel in setInactive reaches every collector and emit launched here.
     */
    private val uiScope : CoroutineScope
        get() = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())

    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>

    override fun updateToolbarState(toolbarState: NavigationHostActivity.ToolbarState) {
        (requireActivity() as NavigationHostActivity).updateToolbar(toolbarState)
    }

    override fun observeViewState(flow: Flow<ViewState>) {
        // flowOn moves only the upstream work onto the MVI dispatcher, while render and the
        // toolbar update run on the UI dispatcher of uiScope.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::render)
            .onEach {
                // toolbarState is read again after each render, and a null value leaves the
                // toolbar unchanged.
                toolbarState?.let(::updateToolbarState)
            }
            .launchIn(uiScope)
    }

    override fun performAction(action: Action) {
        // emit suspends, so it is launched in uiScope instead of being called directly.
        uiScope.launch { intent.intentActionStream.emit(action) }
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        createMviComponent().let { component ->
            model = component.model
            intent = component.intent
        }
        model.parentJob = parentJob
    }

    override fun onStart() {
        super.onStart()
        setActive()
    }

    override fun onStop() {
        super.onStop()
        setInactive()
    }

    /**
     * setActive is called when the fragment is visible to the user and
     * the UI may interact with the ViewModel.
     *
     * Starts collecting the `viewStateStream` and
     * notifying the `model` of user `actions`
     *
     */
    private fun setActive() {
        // model and intent are lateinit, so this throws unless onActivityCreated has already run.
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    /**
     * setInactive is called when the fragment is no longer started and
     * cancels the coroutines running under [parentJob], which the `model` shares.
     */
    private fun setInactive() {
        parentJob.cancel(CancellationException("MVI setInactive"))
    }

    abstract fun createMviComponent(): MviFragment.MviComponent<ViewState, Action>
}
