/*
 * Shows one report's details inside the shared map screen, using an MVI model and intent that Koin
 * resolves by the REPORT_DETAILS screen name; the model is built with the REPORT_ID from the
 * fragment arguments. setSharedMapViews must be called before onViewCreated, or the map, buttons
 * and bottom sheet are left untouched. When the view is created, the map zooms to and selects this
 * report and the bottom sheet half-expands. After that, each ViewState passed to render updates
 * the toolbar and the detail fields, shows or hides the progress bar, or goes back when the report
 * is unavailable.
 */
package com.esri.responder.screen.report.reportDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViews.SharedPanel.BottomSheetState
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.coordinator.navigator.Screen.Args.REPORT_ID
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.mvi.impl.MviFragment.MviComponent
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.showErrorDialog
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType
import com.esri.responder.screen.report.reportDetails.ReportDetailsIntent.Action
import com.esri.responder.screen.report.reportDetails.ReportDetailsModel.ViewState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The screen that allows to view the details of a specific report.
 */
class ReportDetailsView : MviFragment<ViewState, Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Set on every render, so reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Stays null until the coordinator injects it, and onViewCreated skips all map setup while it
     * is null.
     */
    private var sharedMapViews: SharedMapViews? = null

    /**
     * Created on first use in onViewCreated, then reused for as long as the fragment lives,
     * including when its view is recreated.
     */
    private val recyclerViewAdapter by lazy { ReportDetailsAdapter() }

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * The model and the intent are looked up under the same qualifier. The casts to ViewState and
     * Action are unchecked at runtime because generic type arguments are erased.
     */
    override fun createMviComponent(): MviComponent<ViewState, Action> = MviComponent(
        get<MviModel<*, *>>(named(Screen.REPORT_DETAILS.name)) {
            // If the fragment has no arguments, the safe call passes null into parametersOf.
            parametersOf(arguments?.getRequiredScreenArgs(REPORT_ID))
        } as MviModel<ViewState, Action>,
        get<MviIntent<*>>(named(Screen.REPORT_DETAILS.name)) as MviIntent<Action>
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.report_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedMapViews?.apply {
            // The same id drives both calls below, so the map centres on and highlights the same
            // report graphic.
            val reportId = arguments.getRequiredScreenArgs(REPORT_ID)
            sharedMap.mapItemsView.apply {
                zoomToItem(GraphicsType.REPORT, reportId)
                selectItem(GraphicsType.REPORT, reportId)
            }
            sharedFABs.resetDefaultState()
            // Half-expanded leaves part of the map visible above the details panel.
            sharedPanel.setBottomSheetState(BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        requireView().findViewById<RecyclerView>(R.id.report_details_recyclerView).apply {
            adapter = recyclerViewAdapter
        }

    }

    override fun render(viewState: ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(false, viewState.missionTitle, getString(R.string.report_details),
            true, true, true)

        // display the details of the report
        if (!viewState.isLoading && !viewState.isUnavailable) {

            // These fields and the adapter are filled only when the state is neither loading nor
            // unavailable.
            requireView().findViewById<TextView>(R.id.report_details_header_title_textView).text =
                viewState.reportForm.title

            requireView().findViewById<TextView>(R.id.report_details_submitted_by_textView).text =
                viewState.report.creatorUsername

            requireView().findViewById<TextView>(R.id.report_details_submitted_at_textView).text =
                StringUtils.formatDate(viewState.report.createdDate, StringUtils.DateFormatType.MISSION_LIST)

            requireView().findViewById<TextView>(R.id.report_details_submitted_coordinates_textView).text =
                StringUtils.formatLocation(viewState.report.location)

            recyclerViewAdapter.updateData(viewState.report, viewState.reportForm)
        }

        // show error dialog alert if the report is unavailable
        if (viewState.isUnavailable) {
            // The form title becomes the dialog title even when the report itself is unavailable.
            requireActivity().showErrorDialog(
                viewState.reportForm.title,
                getString(R.string.unavailable)
            )
            MainCoordinator.showPreviousDestination()
        }

        // display the loading progress bar in response to an action
        if (viewState.isLoading) {
            // ContentLoadingProgressBar delays showing and keeps itself visible for a minimum
            // time, so quick loads do not make it flicker.
            requireView().findViewById<ContentLoadingProgressBar>(R.id.report_details_progressBar).show()
        } else if (!viewState.isLoading) {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.report_details_progressBar).hide()
        }
    }
}
