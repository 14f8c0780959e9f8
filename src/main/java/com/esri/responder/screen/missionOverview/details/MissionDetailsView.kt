/*
 * Shows one mission's title, owner, dates, summary, description and map thumbnail. The model and
 * intent come from Koin under the MISSION_DETAILS qualifier, and the model receives the mission id
 * read from the screen arguments. onViewCreated sets up the summary view to scroll on its own.
 * Each render then fills the views from the new state and restarts the thumbnail load.
 */
package com.esri.responder.screen.missionOverview.details

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.loadThumbnail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MissionDetailsView : MviFragment<MissionDetailsModel.ViewState, MissionDetailsIntent.Action>() {

    /**
     * Holds the thumbnail load that is running, so the next render can cancel it; null until the
     * first render.
     */
    private var thumbnailJob: Job? = null

    /**
     * The parameters lambda reads the MISSION_ID screen argument through getRequiredScreenArgs
     * when Koin builds the model.
     */
    override fun createMviComponent() = MviComponent<MissionDetailsModel.ViewState, MissionDetailsIntent.Action>(
        model = getKoin().get<MviModel<MissionDetailsModel.ViewState, MissionDetailsIntent.Action>>(
            named(Screen.MISSION_DETAILS.name),
            parameters = { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) }
        ),
        intent = getKoin().get(named(Screen.MISSION_DETAILS.name))
    )

    /**
     * Reassigned on every render; reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mission_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configured once here rather than in render, so later states only replace the text.
        requireView().findViewById<TextView>(R.id.missions_details_summary_textView).apply {
            movementMethod = ScrollingMovementMethod()
            setOnTouchListener { v, e ->
                // keep the parent from taking over the scroll gesture
                v.parent.requestDisallowInterceptTouchEvent(true)
                // default to TextView#onTouchEvent
                false
            }
        }
    }

    override fun render(viewState: MissionDetailsModel.ViewState) {
        // Stops a load started for an earlier state so it does not run alongside the one launched
        // below.
        thumbnailJob?.cancel()
        // The toolbar title follows the mission title, so a renamed mission updates the toolbar on
        // the next emitted state.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.mission.title,
            subTitle = getString(R.string.mission_details),
            showBackButton = true,
            showConnectionStatus = true
        )

        requireView().findViewById<TextView>(R.id.missions_details_map_title_textView).text =
            viewState.mission.title

        requireView().findViewById<TextView>(R.id.missions_details_info_owner_textView).text =
            viewState.mission.owner

        // Both dates use the MISSION_OVERVIEW format type, so created and modified read alike.
        requireView().findViewById<TextView>(R.id.missions_details_info_created_textView).text =
            StringUtils.formatDate(
                viewState.mission.createdDate,
                StringUtils.DateFormatType.MISSION_OVERVIEW
            )

        requireView().findViewById<TextView>(R.id.missions_details_info_modified_textView).text =
            StringUtils.formatDate(
                viewState.mission.modifiedDate,
                StringUtils.DateFormatType.MISSION_OVERVIEW
            )

        // Whitespace counts as missing: a summary of "   " hides the whole summary section rather
        // than showing blank text.
        val summaryAvailable = viewState.mission.summary.isNotBlank()
        if (summaryAvailable) {
            requireView().findViewById<TextView>(R.id.missions_details_summary_textView).text =
                viewState.mission.summary
        } else if (!summaryAvailable) {
            requireView().findViewById<LinearLayout>(R.id.mission_details_summary_layout).visibility =
                View.GONE
        }

        // Same rule as the summary: a blank description hides its section instead of setting its
        // text.
        val descriptionAvailable = viewState.mission.description.isNotBlank()
        if (descriptionAvailable) {
            requireView().findViewById<TextView>(R.id.missions_details_description_textView).text =
                viewState.mission.description
        } else if (!descriptionAvailable) {
            requireView().findViewById<LinearLayout>(R.id.mission_details_description_layout).visibility =
                View.GONE
        }

        // Launched in parentJob's UI scope so the load is tied to the fragment's job, and kept in
        // thumbnailJob so the next render can cancel it; the default map drawable is passed along
        // with the mission.
        thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
            requireView().findViewById<ImageView>(R.id.missions_details_map_imageView)
                .loadThumbnail(viewState.mission, R.drawable.ic_map_thumbnail_default)
        }
    }
}
