/*
 * Base bottom-sheet dialog that ties an MVI model and intent to the fragment lifecycle. The
 * component is created once in onViewCreated. Each onStart builds a fresh ParentJob and a
 * UI-dispatched scope, hands the job to the model, renders view states and starts the model
 * consuming actions. onStop cancels that scope. Navigation results pass through the current
 * back-stack entry's saved state.
 */
package com.esri.responder.architecture.mvi.impl

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.MviView
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class MviBottomSheetDialog<ViewState : MviModel.ViewState, Action : MviIntent.Action> : BottomSheetDialogFragment(), MviView<ViewState, Action> {

    /**
     * Keeps a view recreated on the same fragment instance from building a second model and
     * intent.
     */
    private var isMviInitialized = false
    private lateinit var lifeCycleScope: CoroutineScope
    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>

    lateinit var parentJob: ParentJob

    override fun updateToolbarState(toolbarState: NavigationHostActivity.ToolbarState) {
        (requireActivity() as NavigationHostActivity).updateToolbar(toolbarState)
    }

    override fun observeViewState(flow: Flow<ViewState>) {
        // flowOn moves only the upstream work to the MVI dispatcher, so render and toolbar updates
        // still run on the scope's UI dispatcher.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { render(it) }
            .onEach { toolbarState?.let { updateToolbarState(it) } }
            .launchIn(lifeCycleScope)
    }

    override fun performAction(action: Action) {
        // Needs setActive to have run first, or the lateinit scope throws. After onStop the scope
        // is cancelled, so actions sent while stopped never reach the stream.
        lifeCycleScope.launch { intent.intentActionStream.emit(action) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onStart, so model and intent exist by the time setActive reads
        // them.
        if (isMviInitialized.not()) {
            createMviComponent().run {
                this@MviBottomSheetDialog.model = this.model
                this@MviBottomSheetDialog.intent = this.intent
            }
            model.parentJob = ParentJob()
            isMviInitialized = true
        }
    }

    override fun onStart() {
        super.onStart()
        setActive()
    }

    override fun onStop() {
        super.onStop()
        setInactive()
    }

    private fun setActive() {
        // A cancelled scope cannot start new work, so each start gets a new job, scope and
        // collection.
        parentJob = ParentJob()
        lifeCycleScope = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())
        model.parentJob = parentJob
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    private fun setInactive() {
        lifeCycleScope.cancel(CancellationException("MVI setInactive"))
    }

    fun <T> setNavigationResult(key: String, value: T) {
        findNavController().currentBackStackEntry?.savedStateHandle?.set(key, value)
    }

    fun <T> getNavigationResult(key: String, onResult: (T) -> Unit) {
        findNavController().currentBackStackEntry?.let { backStackEntry ->
            backStackEntry.savedStateHandle.getLiveData<T>(key)?.observeOnce(viewLifecycleOwner, Observer {
                onResult(it)
                // Removing the key stops a later registration from receiving the same result
                // again.
                backStackEntry.savedStateHandle.remove<T>(key)
            })
        }
    }

    // Delivers the first emitted value to the observer, then detaches itself
    private fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(t: T?) {
                observer.onChanged(t)
                removeObserver(this)
            }
        })
    }

    /**
     * Called at most once per fragment instance, guarded by isMviInitialized.
     */
    abstract fun createMviComponent(): MviFragment.MviComponent<ViewState, Action>

}
