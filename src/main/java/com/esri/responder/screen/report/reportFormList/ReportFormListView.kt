/*
 * Lists one mission's report forms in the shared map panel and, once a form is picked, asks where
 * the report should be placed. Tapping a row stores the form id in reportFormId and sends a
 * ChooseReportForm action through the MVI component. When render sees that action it opens a
 * bottom sheet offering two choices. The device choice goes straight to the report form screen
 * with the last known location. The map choice goes to the drop point screen with
 * CREATE_REPORT_RESULT_KEY, and the coroutine started in onViewCreated later reads that result and
 * opens the report form using the stored reportFormId.
 */
package com.esri.responder.screen.report.reportFormList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.coordinator.navigator.Screen.Args.LOCATION
import com.esri.responder.architecture.coordinator.navigator.Screen.Args.MISSION_ID
import com.esri.responder.architecture.coordinator.navigator.Screen.Args.REPORT_FORM_ID
import com.esri.responder.architecture.coordinator.navigator.Screen.Args.RESULT_KEY
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.putScreenArgsParcelable
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.util.toast
import com.esri.responder.screen.report.reportFormList.ReportFormListIntent.Action.ChooseReportForm
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The coordinator hands over the shared map, panel and FABs through setSharedMapViews; until then
 * sharedMapViews is null, and every use of it here is null-safe.
 */
class ReportFormListView : MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    private val recyclerViewAdapter: ReportFormListAdapter by lazy {
        // The id is recorded before the action is sent because the drop point result read in
        // onViewCreated carries only a location, not the form it belongs to.
        ReportFormListAdapter { reportForm ->
            reportFormId = reportForm.id
            performAction(ChooseReportForm(reportForm))
        }
    }

    private var reportFormId: String? = null
    private var sharedMapViews: SharedMapViews? = null

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override fun createMviComponent(): MviComponent<ReportFormListModel.ViewState, ReportFormListIntent.Action> {
        return MviComponent(
            model = getKoin().get(named(Screen.REPORT_FORM_LIST.name)) {
                // The model receives this screen's mission id as its Koin parameter; both model
                // and intent are resolved under the REPORT_FORM_LIST screen name qualifier.
                parametersOf(arguments?.getRequiredScreenArgs(MISSION_ID))
            },
            intent = getKoin().get(named(Screen.REPORT_FORM_LIST.name))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.report_form_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset the fabs in the shared map.
        sharedMapViews?.sharedFABs?.resetDefaultState()
        // Half-expand the shared panel.
        sharedMapViews
            ?.sharedPanel
            ?.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))

        // Open the report form once a dropped point location is returned.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // This reads the result stored under the same key that showLocationSelector passes to
            // the drop point screen as RESULT_KEY.
            val location = MainCoordinator.getNavigationResult(CREATE_REPORT_RESULT_KEY)
                    as Location?
            if (location != null && reportFormId != null) {
                // The mission id comes from this screen's arguments, not from the chosen form, so
                // it matches the mission the list was loaded for.
                val missionId = arguments?.getRequiredScreenArgs(MISSION_ID)
                MainCoordinator.showDestination(
                    destination = Screen.REPORT_FORM,
                    args = Bundle().apply {
                        putScreenArgs(MISSION_ID, missionId)
                        putScreenArgs(REPORT_FORM_ID, reportFormId)
                        putScreenArgsParcelable(LOCATION, location)
                    }
                )
            }
        }

        // Configure the recyclerView.
        requireView().findViewById<RecyclerView>(R.id.report_form_list_recyclerView).run {
            with(recyclerViewAdapter) {
                // Inside with, this is the lazy adapter, so the assignment sets the RecyclerView's
                // adapter property; this first access creates the adapter together with its click
                // callback.
                adapter = this
            }
            addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))
        }
    }

    override fun render(viewState: ReportFormListModel.ViewState) {
        // The toolbar state is rebuilt on every render, so a change to the mission title shows up
        // the next time a state is emitted.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.submit_a_report),
            showBackButton = true,
            showSettingsButton = true
        )
        // Update view visibility.
        if (viewState.reportForms.isEmpty()) {
            // Show empty message.
            requireView().findViewById<TextView>(R.id.report_form_list_empty_textView).visibility =
                View.VISIBLE
            // In the empty branch the adapter is not updated, so any earlier rows stay in it while
            // the content layout is hidden.
            requireView().findViewById<LinearLayout>(R.id.report_form_list_content_layout).visibility =
                View.GONE
        } else if (viewState.reportForms.isNotEmpty()) {
            // Show content.
            requireView().findViewById<TextView>(R.id.report_form_list_empty_textView).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.report_form_list_content_layout).visibility =
                View.VISIBLE
            // Each non-empty state replaces the adapter's list with the forms from this state.
            recyclerViewAdapter.updateReportFormList(viewState.reportForms)
        }

        // Handle other state changes.
        viewState.action.getValue { action ->
            when (action) {
                is ChooseReportForm -> showLocationSelector(action)
            }
        }
    }

    /**
     * Shows a one-off bottom sheet for the chosen form, and each option dismisses the sheet before
     * acting. For example, if the user taps custom location while the shared map has no map
     * loaded, the only result is the "unavailable" toast.
     */
    private fun showLocationSelector(action: ChooseReportForm) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        // Inflate the location selector layout.
        val view = requireActivity().layoutInflater
            .inflate(R.layout.report_form_location_selector_layout, null)
        // Set the click listeners.
        view.findViewById<LinearLayout>(R.id.report_form_location_selector_custom_location_layout).setOnClickListener {
            bottomSheetDialog.dismiss()
            // Confirm the map is valid.
            val map = sharedMapViews?.sharedMap?.mapView?.map // Nullable
            // A missing map view or map means the drop point screen cannot work, so navigation is
            // skipped.
            if (map != null) {
                // Change the MapScreen to Drop Point.
                MainCoordinator.showDestination(
                    destination = Screen.DROP_POINT,
                    args = Bundle().apply {
                        putScreenArgs(MISSION_ID, action.reportForm.missionId)
                        putScreenArgs(REPORT_FORM_ID, action.reportForm.id)
                        // RESULT_KEY tells the drop point screen where to store the picked
                        // location; onViewCreated reads it back under this same key.
                        putScreenArgs(RESULT_KEY, CREATE_REPORT_RESULT_KEY)
                    }
                )
            } else {
                // The map is not valid.
                toast(getString(R.string.unavailable))
            }
        }
        view.findViewById<LinearLayout>(R.id.report_form_location_selector_device_location_layout).setOnClickListener {
            bottomSheetDialog.dismiss()
            // The last location arrives asynchronously, and only the success listener is attached,
            // so a failed lookup produces neither a toast nor navigation.
            LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.addOnSuccessListener {
                // The last known location may be missing.
                if (it == null) {
                    // A successful lookup can still yield null, for example when the device has no
                    // recent fix.
                    toast(getString(R.string.unavailable))
                    return@addOnSuccessListener
                }
                MainCoordinator.showDestination(
                    destination = Screen.REPORT_FORM,
                    args = Bundle().apply {
                        putScreenArgs(MISSION_ID, action.reportForm.missionId)
                        putScreenArgs(REPORT_FORM_ID, action.reportForm.id)
                        // The platform location is converted to the app's Location type before
                        // being placed in the arguments.
                        putScreenArgsParcelable(LOCATION, it.toLocation())
                    }
                )
            }
        }
        // The inflated view is set as the dialog content only after both listeners are attached,
        // and only then is the sheet shown.
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    companion object {
        /**
         * This one key links the drop point request to the result read when this screen's view is
         * created again.
         */
        private const val CREATE_REPORT_RESULT_KEY = "createReport"
    }
}
