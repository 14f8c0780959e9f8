package com.esri.responder.architecture.mvi.impl

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.MviView
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Full-screen MVI view: the model and intent are created once per fragment instance, while
 * coroutines are restarted on every start/stop cycle.
 */
abstract class MviFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    Fragment(), MviView<ViewState, Action> {
    /**
     * Parent of every lifeCycleScope; cancelled on each stop.
     */
    val parentJob = ParentJob()
    private lateinit var modelParentJob: ParentJob

    /**
     * Guards against creating a second model and intent when the view is recreated, such as
     * returning from the back stack.
     */
    private var isMviInitialized = false
    private lateinit var lifeCycleScope: CoroutineScope

    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>

    override fun updateToolbarState(toolbarState: NavigationHostActivity.ToolbarState) {
        (requireActivity() as NavigationHostActivity).updateToolbar(toolbarState)
    }

    /**
     * observeViewState starts the collection of the [ViewState] flow to
     * render on the UI layer.
     *
     * The [ViewState] flow collection is launched on the [lifeCycleScope].
     *
     * @param flow the [ViewState] flow to collect and render
     */
    override fun observeViewState(flow: Flow<ViewState>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::render)
            .onEach {
                toolbarState?.let(::updateToolbarState)
            }
            .launchIn(lifeCycleScope)
    }

    /**
     * performAction emits an [Action] on the [intent]'s action stream,
     * which the [model] observes.
     */
    override fun performAction(action: Action) {
        lifeCycleScope.launch { intent.intentActionStream.emit(action) }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!isMviInitialized) {
            createMviComponent().let { component ->
                model = component.model
                intent = component.intent
            }

            // A placeholder job; setActive replaces it with modelParentJob before the model
            // observes anything.
            model.parentJob = ParentJob()

            isMviInitialized = true
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

        setActive()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()

        setInactive()
    }

    /**
     * setActive is called when the fragment is visible to the user and
     * the UI may interact with the ViewModel.
     *
     * [lifeCycleScope] and [modelParentJob] are created anew, since
     * [setInactive] cancels the previous ones.
     *
     * Starts collecting the `viewStateStream` and
     * notifying the `model` of user `actions`
     */
    private fun setActive() {
        // Must be assigned before the first onStop, because setInactive reads this lateinit
        // property.
        modelParentJob = ParentJob()
        lifeCycleScope =
            CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())

        // Set before observing so the model's action collection runs under the fresh job rather
        // than a cancelled one.
        model.parentJob = modelParentJob

        // lifeCycleScope must already be assigned, because observeViewState and performAction
        // launch in it.
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    /**
     * setInactive is called when the fragment is no longer started and
     * cancels both the [lifeCycleScope] coroutines and the `model` coroutines.
     */
    private fun setInactive() {
        parentJob.cancel()
        // The model job is separate from parentJob, so both must be cancelled to stop all MVI
        // work.
        modelParentJob.cancel()
    }

    abstract fun createMviComponent(): MviComponent<ViewState, Action>

    /**
     * Bundles the model with the intent whose action stream it observes; the dialog variant uses
     * this type too.
     */
    data class MviComponent<ViewState : MviModel.ViewState, Action : MviIntent.Action>(
        val model: MviModel<ViewState, Action>,
        val intent: MviIntent<Action>
    )
}
