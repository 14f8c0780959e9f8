/*
 * Connects a preference screen to an MVI model and intent. On view creation a subclass-built
 * component supplies both; onStart collects the model's view states into render and toolbar
 * updates and hands the intent's action stream to the model; onStop cancels the shared job, ending
 * those collections. The job is the only lifecycle handle, and uiScope replaces it after
 * cancellation, so a start after a stop works again.
 */
package com.esri.responder.architecture.mvi.impl

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.MviView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base class for an MVI view.
 *
 * @behaviour UI (View)
 */
abstract class MviPreferenceFragmentCompat<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    PreferenceFragmentCompat(), MviView<ViewState, Action> {

    // A cancelled job is replaced so the scope can be reused after the fragment restarts
    private val uiScope: CoroutineScope
        get() {
            if (job.isCancelled) job = Job()
            // Each access builds a new scope object but reuses the current job, so one cancel
            // stops every coroutine launched through any of them.
            return CoroutineScope(Dispatchers.Main + job)
        }

    private var job: CompletableJob = Job()

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart reads it here.
     */
    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>

    /**
     * will be called to create the component that will provide the dependencies for MVI Model and Intent.
     */
    abstract fun createMviComponent(): MviFragment.MviComponent<ViewState, Action>

    override fun updateToolbarState(toolbarState: NavigationHostActivity.ToolbarState) {
        (requireActivity() as NavigationHostActivity).updateToolbar(toolbarState)
    }

    override fun performAction(action: Action) {
        // Needs intent to be assigned, so this must be called after onViewCreated.
        uiScope.launch {
            intent.intentActionStream.emit(action)
        }
    }

    override fun observeViewState(flow: Flow<ViewState>) {
        // flowOn moves only upstream production to Default; the onEach steps below run on Main
        // through uiScope.
        flow
            .flowOn(Dispatchers.Default)
            .onEach { render(it) }
            .onEach {
                toolbarState?.let {
                    updateToolbarState(it)
                }
            }
            .launchIn(uiScope)
    }

    //Fragment lifecycle Methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mviComponent = createMviComponent()
        model = mviComponent.model
        intent = mviComponent.intent
    }

    override fun onStart() {
        super.onStart()

        setActive()
    }

    private fun setActive() {
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    override fun onStop() {
        super.onStop()

        setInactive()
    }

    private fun setInactive() {
        // Ends the view-state collection and any pending action emits; the next onStart gets a
        // fresh job through uiScope.
        job.cancel(CancellationException("MVI setInactive"))
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
