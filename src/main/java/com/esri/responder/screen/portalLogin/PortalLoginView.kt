/*
 * Shows the portal login screen, where the user types a portal URL or picks a recent one, and
 * sends the result to the screen's MVI model. User input becomes actions through performAction,
 * and each new ViewState comes back through render, which sets the recent list, the spinner, the
 * error text and the move to the mission list. Swiping a recent URL removes it from the adapter at
 * once, but RemoveUrl is sent only when the undo snackbar closes without undo or when the fragment
 * pauses. The snackbar and removedItem fields hold that pending removal between onSwipePortalUrl
 * and onPause.
 */
package com.esri.responder.screen.portalLogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.toast
import com.esri.responder.common.view.recyclerView.ItemSwipeCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class PortalLoginView : MviFragment<PortalLoginModel.ViewState, PortalLoginIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Created lazily. Tapping a recent URL only fills the text field; the user still has to press
     * continue.
     */
    private val portalUrlAdapter by lazy { PortalLoginAdapter { portalUrl -> chooseFromRecent(portalUrl) } }
    private var snackbar: Snackbar? = null
    /**
     * The URL removed by the last swipe that has not yet been undone or sent to the model; onPause
     * reads it.
     */
    private var removedItem: String? = null

    /**
     * Lazy, because requireContext throws until the fragment is attached.
     */
    private val swipeCallback by lazy {
        ItemTouchHelper(ItemSwipeCallback(requireContext(), ::onSwipePortalUrl))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.portal_login_layout, container, false)

        view.findViewById<TextInputEditText>(R.id.portal_url_editText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A null or empty text disables continue, so ContinueUrl is never sent for an empty
            // field from this button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<Button>(R.id.portal_url_continue_button).isEnabled = s?.isNotEmpty() ?: false
            }
        })

        view.findViewById<Button>(R.id.portal_url_continue_button).setOnClickListener {
            // The raw text is sent without trimming; errors such as InvalidUrl come back through
            // render.
            val portalUrl = view.findViewById<TextInputEditText>(R.id.portal_url_editText).text.toString()
            performAction(PortalLoginIntent.Action.ContinueUrl(portalUrl))
        }

        view.findViewById<RecyclerView>(R.id.portal_url_recent_recyclerView).addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )

        // render casts this adapter back to PortalLoginAdapter when it refreshes the list.
        view.findViewById<RecyclerView>(R.id.portal_url_recent_recyclerView).adapter = portalUrlAdapter

        swipeCallback.attachToRecyclerView(view.findViewById(R.id.portal_url_recent_recyclerView))

        return view
    }

    /**
     * Sets the whole UI from the given state on each call, so a field left unset in one state
     * keeps no value from an earlier one.
     */
    override fun render(viewState: PortalLoginModel.ViewState) {
        val toolbarTitle = getString(R.string.login)
        // Set on every render; since it is lateinit, reading it before the first render throws.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = toolbarTitle,
            showSettingsButton = true
        )

        when {
            viewState.recentPortals.isEmpty() ->
                requireView().findViewById<LinearLayout>(R.id.portal_url_recent_layout).visibility = View.GONE
            viewState.recentPortals.isNotEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.portal_url_recent_layout).visibility = View.VISIBLE
                (requireView().findViewById<RecyclerView>(R.id.portal_url_recent_recyclerView).adapter as PortalLoginAdapter).updateData(
                    viewState.recentPortals
                )
            }
        }

        // The Screen is stored under the key "screen", the same key PortalLoginViewDirections
        // uses.
        if (viewState.isLoggedIn) {
            val destination: CoordinatorNavigator.Destination = Screen.MISSION_LIST
            MainCoordinator.showDestination(
                destination,
                Bundle().apply { putSerializable("screen", Screen.MISSION_LIST) }
            )
        }

        when {
            // ContentLoadingProgressBar delays show and hide, so a very short load may never show
            // the spinner.
            viewState.isLoading -> requireView().findViewById<ContentLoadingProgressBar>(R.id.portal_url_progressBar).show()
            !viewState.isLoading -> requireView().findViewById<ContentLoadingProgressBar>(R.id.portal_url_progressBar).hide()
        }

        // isError is nullable, so null clears the message. NoServerConnection clears the inline
        // text and shows a toast instead, once for each render that carries it.
        when (viewState.isError) {
            is PortalLoginModel.PortalUrlError.InvalidUrl ->
                requireView().findViewById<TextView>(R.id.portal_url_error_textView).text =
                    getString(R.string.invalid_url_error_message)
            is PortalLoginModel.PortalUrlError.NoServerConnection -> {
                requireView().findViewById<TextView>(R.id.portal_url_error_textView).text = null
                toast(getString(R.string.portal_connection_error_message))
            }
            is PortalLoginModel.PortalUrlError.PortalLoadError ->
                requireView().findViewById<TextView>(R.id.portal_url_error_textView).text =
                    getString(R.string.connection_error_message)
            is PortalLoginModel.PortalUrlError.UnSupportedPortalVersion ->
                requireView().findViewById<TextView>(R.id.portal_url_error_textView).text =
                    getString(R.string.portal_unsupported_error_message)
            null ->
                requireView().findViewById<TextView>(R.id.portal_url_error_textView).text = null
        }
    }

    private fun chooseFromRecent(portalUrl: String) {
        if (view != null) {
            view?.findViewById<TextInputEditText>(R.id.portal_url_editText)?.setText(portalUrl)
        }
    }

    /**
     * Example: a swipe on row 2 holding "a" removes "a" from the adapter at once. If the snackbar
     * closes without undo, RemoveUrl("a") is sent. If undo is pressed, "a" goes back at row 2 and
     * the list scrolls there.
     */
    private fun onSwipePortalUrl(position: Int) {
        removedItem = portalUrlAdapter.getData(position)
        // Each swipe has its own flag, which its undo action and its dismiss callback share.
        var isCancelled = false
        portalUrlAdapter.removeItem(position)
        removedItem?.let { removedItem ->
            snackbar = Snackbar.make(
                requireView(), getString(R.string.item_removed_from_list_message),
                Snackbar.LENGTH_SHORT
            ).apply {
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (!isCancelled) {
                            // Sends the value captured for this swipe, not the current field.
                            performAction(PortalLoginIntent.Action.RemoveUrl(removedItem))
                            this@PortalLoginView.removedItem = null
                        }
                    }
                })
                setAction(getString(R.string.undo)) {
                    isCancelled = true
                    this@PortalLoginView.removedItem = null
                    portalUrlAdapter.undoRemoveItem(removedItem, position)
                    requireView().findViewById<RecyclerView>(R.id.portal_url_recent_recyclerView)
                        .scrollToPosition(position)
                }
                setActionTextColor(ContextCompat.getColor(requireContext(), R.color.active_link_color))
                show()
            }
        }
    }

    override fun onPause() {
        // Closes the snackbar so it does not stay visible after the screen loses focus.
        snackbar?.dismiss()
        snackbar = null
        // Commit a removal that is still waiting on the undo snackbar
        removedItem?.let {
            performAction(PortalLoginIntent.Action.RemoveUrl(it))
            removedItem = null
        }
        super.onPause()
    }

    /**
     * Both model and intent are looked up in Koin under the PORTAL_LOGIN name; if either is
     * missing, get throws.
     */
    override fun createMviComponent(): MviComponent<
            PortalLoginModel.ViewState, PortalLoginIntent.Action> {
        val model =
            getKoin().get<MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action>>(
                named(
                    Screen.PORTAL_LOGIN.name
                )
            )
        val intent = getKoin().get<MviIntent<PortalLoginIntent.Action>>(
            named(
                Screen.PORTAL_LOGIN.name
            )
        )
        return MviComponent(model, intent)
    }
}
