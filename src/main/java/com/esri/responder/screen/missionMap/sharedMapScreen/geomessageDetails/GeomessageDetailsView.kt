/*
 * Shows the details of one geomessage in a fragment that also drives the shared map. When the view
 * is created it zooms to and selects the geomessage's graphic, resets the shared floating buttons,
 * sets the bottom sheet and wires up the attachments list and the message button. The model and
 * intent are fetched from Koin under the GEOMESSAGE_DETAILS screen name, and the model receives
 * the geomessage id from the screen arguments. Each view state passed to render refreshes the
 * toolbar, header, location, attachments, notes and button visibility, and opens a chat
 * conversation when the state carries a sender to message.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.setGeomessageTypeDrawable
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.screen.missionMap.MapItemsView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GeomessageDetailsView : MviFragment<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Assigned only in render, so reading it before the first render throws because the lateinit
     * property is still uninitialized.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Stays null until setSharedMapViews is called; if that has not happened by onViewCreated, the
     * zoom, select and panel steps are skipped.
     */
    private var sharedMapViews: SharedMapViews? = null
    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override fun createMviComponent() = MviComponent<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action>(
        model = getKoin().get(named(Screen.GEOMESSAGE_DETAILS.name)) {
            // The geomessage id is passed as a Koin parameter, which ties the resolved model to
            // this single geomessage.
            parametersOf(arguments.getRequiredScreenArgs(Screen.Args.GEOMESSAGE_ID))
        },
        intent = getKoin().get(named(Screen.GEOMESSAGE_DETAILS.name))
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.geomessage_details_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // zoom to and select geomessage
        sharedMapViews?.let {
            // Both map calls use the same graphics type and id, so the map centers on the same
            // item it highlights.
            val graphicsType = MapItemsView.GraphicsType.GEOMESSAGE
            val geomessageId = arguments.getRequiredScreenArgs(Screen.Args.GEOMESSAGE_ID)
            it.sharedMap.mapItemsView.zoomToItem(graphicsType, geomessageId)
            it.sharedMap.mapItemsView.selectItem(graphicsType, geomessageId)

            it.sharedFABs.resetDefaultState()

            it.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(6))
        }

        // attachments RecyclerView
        requireView().findViewById<RecyclerView>(R.id.drawing_details_content_attachments_recyclerView).apply {
            // The adapter is created only here; render later casts it back to AttachmentAdapter,
            // so render must not run before onViewCreated has set it.
            adapter = AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                getKoin().get<ResponderFileTransferMediator>().attachmentFileDownloader
            )
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // message action
        requireView().findViewById<LinearLayout>(R.id.drawing_details_content_message_button).setOnClickListener {
            // The click only sends an action; the navigation itself happens in render once the
            // state exposes a sender.
            performAction(GeomessageDetailsIntent.Action.MessageSender)
        }
    }

    /**
     * Rebuilds every field from the state on each call, so a field stays correct only if each
     * branch sets it explicitly.
     */
    override fun render(viewState: GeomessageDetailsModel.ViewState) {
        // Message Sender
        viewState.showMessageSender.getValue { sender ->
            MainCoordinator.showDestination(
                destination = Screen.CHAT_CONVERSATION,
                args = Bundle().apply {
                    // The conversation key is built from the own user name, a one-name set with
                    // the sender and an empty team set.
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(
                        Screen.Args.CONVERSATION_KEY, getConversationKey(
                            viewState.selfUser.userName,
                            setOf(sender.userName), setOf()
                        )
                    )
                    // Members and teams are passed as JSON strings; a sender named "ann" gives
                    // ["ann"], and the team set gives [].
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(setOf(sender.userName)))
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(setOf<String>()))
                }
            )
        }

        // toolbarState
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.geomessage_details),
            showBackButton = true,
            showSettingsButton = true
        )

        // header
        requireView().findViewById<ImageView>(R.id.drawing_details_header_icon).apply {
            // The !! throws if the geomessage has no type, so the state must always carry one.
            setGeomessageTypeDrawable(viewState.geomessage.geomessageType!!, viewState.geomessage.geomessageColor)
        }
        requireView().findViewById<TextView>(R.id.drawing_details_header_title).text =
            viewState.geomessage.geomessageTitle
        requireView().findViewById<TextView>(R.id.drawing_details_header_subtitle).text =
            StringUtils.formatDate(viewState.geomessage.timeStamp, StringUtils.DateFormatType.DRAWING_DETAILS)

        // content
        requireView().findViewById<TextView>(R.id.drawing_details_content_location_value).text = when (val location =
            viewState.geomessageLocation) {
            // A null location and a location the formatter cannot turn into text both show the
            // same unknown label.
            null -> getString(R.string.unknown)
            else -> StringUtils.formatLocation(location) ?: getString(R.string.unknown)
        }

        requireView().findViewById<RecyclerView>(R.id.drawing_details_content_attachments_recyclerView).run {
            (adapter as AttachmentAdapter).updateState(
                viewState.attachments,
                viewState.numOfPlaceHolderAttachments
            )
        }

        requireView().findViewById<LinearLayout>(R.id.drawing_details_content_message_button).apply {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            visibility = if (viewState.displaySendToButton) View.VISIBLE else View.GONE
        }

        val geomessageComments = viewState.geomessage.geomessageComments
        // isNullOrBlank treats null, an empty string and whitespace-only text alike, so all three
        // show the placeholder.
        if (geomessageComments.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.drawing_details_content_notes_textView).apply {
                // The italic style marks the placeholder text apart from real comments.
                setTypeface(null, Typeface.ITALIC)
                text = context.getString(R.string.no_comments)
            }
        } else {
            requireView().findViewById<TextView>(R.id.drawing_details_content_notes_textView).apply {
                // The typeface is reset here because the same TextView is reused across renders,
                // and an earlier placeholder would otherwise leave real comments in italics.
                setTypeface(null, Typeface.NORMAL)
                text = geomessageComments
            }
        }
    }

}
