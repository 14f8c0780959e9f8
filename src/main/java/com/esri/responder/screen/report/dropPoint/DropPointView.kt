/*
 * A map screen fragment that lets the user place one point with a SketchEditor in point mode,
 * shows its coordinates and sends it back to the previous screen under a result key. Sketch events
 * and button clicks become intents through performAction. render then gets the action back from
 * the view state and applies the matching UI change. The shared map views must be set through
 * setSharedMapViews before onStart, which reads them. The editor is rebuilt on every start and
 * stopped on every stop, and the placed point survives in cachedPoint until the marker symbol has
 * loaded again.
 */
package com.esri.responder.screen.report.dropPoint

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.getBitmapFromVectorDrawable
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.onDone
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.util.toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DropPointView : MviFragment<DropPointModel.ViewState, DropPointIntent.Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    private lateinit var sharedMapViews: SharedMapViews
    private lateinit var sketchEditor: SketchEditor
    private lateinit var resultKey: String

    /**
     * Set in onStop to the center of the sketch geometry's extent, which for a single point is the
     * point itself, and read and cleared in the symbol-load callback of the next onStart.
     */
    internal var cachedPoint: Point? = null

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * Both dependencies are resolved by the DROP_POINT qualifier; only the first receives the
     * mission id and report form id arguments as parameters.
     */
    override fun createMviComponent() = MviComponent<DropPointModel.ViewState, DropPointIntent.Action>(
        get(named(Screen.DROP_POINT.name)) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID), arguments?.getRequiredScreenArgs(Screen.Args.REPORT_FORM_ID)) },
        get(named(Screen.DROP_POINT.name))
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.drop_point_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Required argument; returnResult hands the chosen location back under this key.
        resultKey = arguments.getRequiredScreenArgs(Screen.Args.RESULT_KEY)
    }

    override fun onStart() {
        super.onStart()

        // A fresh editor is built on each start because onStop has stopped the previous one.
        sketchEditor = SketchEditor().also { editor ->
            getBitmapFromVectorDrawable(requireActivity(), R.drawable.ic_drop_location_point)
                .let { bitmap -> BitmapDrawable(requireContext().resources, bitmap) }
                .let { drawable -> PictureMarkerSymbol.createAsync(drawable) }
                .also { future ->
                    future.onDone {
                        // If loading yields no symbol, the editor keeps its default vertex symbol;
                        // a loaded one is moved by 11 on the y axis before use.
                        if (it.result != null) {
                            it.result.offsetY = 11.0f
                            editor.sketchStyle.selectedVertexSymbol = it.result
                        }

                        // The cached point is restored only after the symbol is set, so the
                        // re-inserted vertex uses it. Clearing the field first means a point is
                        // restored only once. dropPoint is called directly to refresh the text and
                        // enable the select button.
                        val cached = cachedPoint
                        cachedPoint = null
                        if (cached != null) {
                            editor.insertVertexAfterSelectedVertex(cached)
                            dropPoint(cached)
                        }
                    }
                }

            // Each change of the selected vertex becomes an intent, so the model sees every
            // placement and removal.
            editor.addSelectedVertexChangedListener { event ->
                if (event.sketchVertex != null) {
                    val map = sharedMapViews.sharedMap.mapView.map
                    val offlineMode = sharedMapViews.sharedMap.isOfflineMapArea
                    val dropPoint = event.sketchVertex.point

                    // In an offline map area, points outside the map extent are rejected
                    if (offlineMode && !dropPoint.isInsideMapExtent(map)) {
                        // The point is cleared here at once rather than through an intent, and the
                        // select button stays disabled.
                        deletePoint()
                        toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                        return@addSelectedVertexChangedListener
                    }

                    performAction(DropPointIntent.Action.DropPoint(dropPoint))
                } else {
                    // No vertex is selected anymore
                    performAction(DropPointIntent.Action.DeletePoint())
                }
            }
        }

        // The click only sends an intent; the clearing itself happens when render receives
        // DeletePoint.
        requireView().findViewById<ImageButton>(R.id.drop_point_delete_imageButton).setOnClickListener {
            performAction(DropPointIntent.Action.DeletePoint())
        }

        requireView().findViewById<ImageButton>(R.id.drop_point_select_imageButton).apply {
            // Stays disabled until dropPoint shows a point, so the click below finds a selected
            // vertex.
            isEnabled = false
            setOnClickListener {
                performAction(DropPointIntent.Action.ReturnResult(sketchEditor.selectedVertex.point))
            }
        }

        // The shared map buttons are disabled while a point is being placed.
        sharedMapViews.sharedFABs.actionButtonEnable(false)
        sharedMapViews.sharedFABs.mapToolsButtonEnable(false)
        sharedMapViews.sharedFABs.locationButtonEnable(false)
        // Collapsed with a peek height of 58dp in pixels, for example 116 px at a display density
        // of 2.0.
        sharedMapViews.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(
            BottomSheetBehavior.STATE_COLLAPSED,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, requireContext().resources.displayMetrics).toInt(),
            false,
            false
        ))

        // The editor is attached to the map view before start so that taps on the map create the
        // point.
        sharedMapViews.sharedMap.mapView.sketchEditor = sketchEditor
        sketchEditor.start(SketchCreationMode.POINT)
    }

    override fun render(viewState: DropPointModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.drop_a_point),
            showBackButton = true,
            showSettingsButton = true
        )

        // The action is read through getValue, so each one is applied once even when the same
        // state is rendered again.
        viewState.action.getValue({
            when (it) {
                is DropPointIntent.Action.DeletePoint -> {
                    deletePoint()
                }
                is DropPointIntent.Action.DropPoint -> {
                    dropPoint(it.point)
                }
                is DropPointIntent.Action.ReturnResult -> {
                    returnResult(it.point)
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()

        // A null or empty geometry leaves cachedPoint null, so nothing is restored on the next
        // start.
        cachedPoint = sketchEditor.geometry?.takeUnless { it.isEmpty }?.extent?.center
        sketchEditor.stop()
    }

    private fun deletePoint() {
        sketchEditor.clearGeometry()
        sketchEditor.selectedVertex = null

        requireView().findViewById<TextView>(R.id.drop_point_coordinates_textView).text = getString(R.string.no_location_defined)

        requireView().findViewById<ImageButton>(R.id.drop_point_select_imageButton).isEnabled = false
    }

    internal fun dropPoint(point: Point) {
        // toLocation gets null here, while returnResult passes a name, so only the returned
        // location is labelled.
        val coordinates = StringUtils.formatLocation(point.toLocation(null))
        requireView().findViewById<TextView>(R.id.drop_point_coordinates_textView).text = coordinates

        requireView().findViewById<ImageButton>(R.id.drop_point_select_imageButton).isEnabled = true
    }

    private fun returnResult(point: Point) {
        // Goes back to the previous screen and hands it the point as a location stored under
        // resultKey.
        MainCoordinator.showPreviousDestinationWithResult(resultKey, point.toLocation("DroppedPoint"))
    }
}
