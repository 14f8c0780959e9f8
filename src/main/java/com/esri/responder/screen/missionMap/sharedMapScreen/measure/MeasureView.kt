/*
 * Lets the user sketch a line or polygon on the shared map and shows its length or area in a
 * chosen unit. The host must pass the shared map views through setSharedMapViews before onStart,
 * which builds and styles a SketchEditor, hands it to the map view, locks the map buttons and
 * bottom sheet, and wires the two spinners and the undo, redo and delete buttons. Each sketch
 * change goes through the geometry listener to a CalculateMeasurement action, and spinner choices
 * become SetMeasureType actions. render then switches the sketch mode and unit adapter to match
 * the state and shows the returned measurement. onStop caches the drawn geometry and detaches the
 * editor, and the next onStart resumes editing from that cache.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.measure

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViews.SharedPanel.BottomSheetState
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator.SharedMapScreen
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.dependencyInjection.getContext as getAppContext
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.mvi.impl.MviFragment.MviComponent
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.startWithHistory
import com.esri.responder.common.util.toast
import com.esri.responder.common.view.spinner.AbbreviationSpinnerArrayAdapter
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureIntent.Action
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.Area
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.AreaUnits
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.AreaUnits.*
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.Distance
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.DistanceUnits
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel.ViewState.MeasurementType.DistanceUnits.*

import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MeasureView : MviFragment<ViewState, Action>(), SharedMapScreen {

    /**
     * Rebuilt on every render from the mission title.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState
    /**
     * Set by setSharedMapViews and lateinit, so onStart, onStop and the geometry listener fail if
     * the host never calls it first.
     */
    private lateinit var sharedMapViews: SharedMapViews

    /**
     * Created anew in every onStart, so nothing from a stopped editor is reused except the
     * geometry held in cachedGeometry.
     */
    private lateinit var mSketchEditor: SketchEditor
    /**
     * Holds the sketch between onStop and the next onStart; null means a fresh polygon sketch
     * starts.
     */
    private var cachedGeometry: Geometry? = null

    // Maps a distance unit to the area unit shown when switching to area measurement.
    private fun DistanceUnits.toAreaUnits(): AreaUnits = when (this) {
        FEET -> SQUARE_FEET
        YARDS -> SQUARE_YARDS
        MILES -> SQUARE_MILES
        METERS -> SQUARE_METERS
        KILOMETERS -> SQUARE_KILOMETERS
        // Nautical miles have no squared entry in the area list, so they map to square miles.
        NAUTICAL_MILES -> SQUARE_MILES
    }

    // Maps an area unit to the distance unit shown when switching to distance measurement.
    private fun AreaUnits.toDistanceUnits(): DistanceUnits = when (this) {
        SQUARE_FEET -> FEET
        SQUARE_YARDS -> YARDS
        SQUARE_MILES -> MILES
        // Acres and hectares have no linear counterpart here and both fall back to yards; for
        // example, switching from hectares to distance selects yards, not meters.
        ACRES -> YARDS
        SQUARE_METERS -> METERS
        SQUARE_KILOMETERS -> KILOMETERS
        HECTARES -> YARDS
    }

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * Both pieces come from Koin under the MEASURE screen name; only the first gets the mission id
     * from the fragment arguments as a parameter.
     */
    override fun createMviComponent(): MviComponent<ViewState, Action> = MviComponent(
        get(named(Screen.MEASURE.name)) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
        get(named(Screen.MEASURE.name))
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.mission_measure_layout, container, false)

    override fun onStart() {
        super.onStart()

        // Vertices are 15-unit light gray circles with a black outline, the selected vertex is
        // lighter gray with a red outline, and lines and polygon edges are 2-unit black over a
        // half-transparent green fill.
        mSketchEditor = SketchEditor().apply {
            sketchStyle.vertexSymbol = SimpleMarkerSymbol(
                SimpleMarkerSymbol.Style.CIRCLE,
                ContextCompat.getColor(getAppContext(), R.color.light_gray),
                15f
            ).apply {
                outline = SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID,
                    ContextCompat.getColor(getAppContext(), R.color.black),
                    2f
                )
            }

            sketchStyle.fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.SOLID,
                ContextCompat.getColor(getAppContext(), R.color.green_transparent_50),
                SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID,
                    ContextCompat.getColor(getAppContext(), R.color.black), 2f
                )
            )

            sketchStyle.lineSymbol = SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                ContextCompat.getColor(getAppContext(), R.color.black), 2f
            )

            sketchStyle.selectedVertexSymbol = SimpleMarkerSymbol(
                SimpleMarkerSymbol.Style.CIRCLE,
                ContextCompat.getColor(getAppContext(), R.color.lighter_gray),
                15f
            ).apply {
                outline = SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID,
                    ContextCompat.getColor(getAppContext(), R.color.red),
                    2f
                )
            }

            // The listener is a property initialized with the fragment, so it already exists here,
            // and onStop removes this same instance.
            addGeometryChangedListener(listener)

        }

        // The action, map-tools and location buttons stay disabled while measuring, and the bottom
        // sheet is fixed collapsed so the measurement panel can't be dragged or hidden.
        with(sharedMapViews) {
            sharedFABs.actionButtonEnable(false)
            sharedFABs.mapToolsButtonEnable(false)
            sharedFABs.locationButtonEnable(false)

            // The 90 dp peek height is converted to pixels with the display density; at density
            // 2.0 that is 180 px.
            sharedPanel.setBottomSheetState(
                BottomSheetState(
                    panelState = STATE_COLLAPSED,
                    peekHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        90f,
                        requireContext().resources.displayMetrics
                    ).toInt(),
                    isHideable = false,
                    isDraggable = false
                )
            )

            sharedMap.mapView.apply {
                // The map view draws and edits through this editor until onStop passes null.
                setSketchEditor(mSketchEditor)
            }
        }

        // A geometry cached by onStop resumes through startWithHistory and the cache is cleared so
        // it is used once; otherwise a new polygon sketch starts, and render switches it to a
        // polyline if the state asks for distance.
        cachedGeometry?.let {
            mSketchEditor.startWithHistory(it)
            cachedGeometry = null
        } ?: mSketchEditor.start(SketchCreationMode.POLYGON)

        // Each call attaches a new listener; the units spinner starts on the distance adapter at
        // its first row.
        setUpUnitsSpinner()

        setUpMeasurementTypeSpinner()

        requireView().findViewById<ImageButton>(R.id.mission_measure_undo_imageButton).setOnClickListener {
            // canUndo is checked first so a click with no history does nothing; syncButtons then
            // refreshes all three buttons.
            if (mSketchEditor.canUndo()) {
                mSketchEditor.undo()

                syncButtons()
            }
        }

        requireView().findViewById<ImageButton>(R.id.mission_measure_redo_imageButton).setOnClickListener {
            if (mSketchEditor.canRedo()) {
                mSketchEditor.redo()

                syncButtons()
            }
        }

        requireView().findViewById<ImageButton>(R.id.mission_measure_delete_imageButton).setOnClickListener {
            // syncButtons afterwards disables delete because the geometry is now empty.
            mSketchEditor.clearGeometry()

            syncButtons()
        }
    }

    override fun onStop() {
        super.onStop()

        // The listener is removed first and the geometry is read before stop() ends the session,
        // so the cache holds the user's sketch; the next onStart adds the listener to a new
        // editor.
        mSketchEditor.removeGeometryChangedListener(listener)
        cachedGeometry = mSketchEditor.geometry
        mSketchEditor.stop()

        sharedMapViews.sharedMap.mapView.apply {
            setSketchEditor(null)
        }
    }

    override fun render(viewState: ViewState) {

        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.measure),
            showBackButton = true,
            showSettingsButton = true
        )

        // The sketch mode doubles as the record of which measurement is active: a mode that
        // already matches leaves the sketch and adapter alone, so repeated renders with the same
        // type don't restart drawing.
        when (viewState.measureType) {
            is Distance -> {
                if (mSketchEditor.sketchCreationMode != SketchCreationMode.POLYLINE) {
                    mSketchEditor.stop()
                    // Restarting in the other mode begins a new sketch, so a change of measurement
                    // type discards the current shape.
                    mSketchEditor.start(SketchCreationMode.POLYLINE)

                    // Adapters are compared by identity, and lazy keeps one instance each, so this
                    // check and the units listener can tell which list the spinner shows. Unlike
                    // the area branch, the position isn't carried over; the units listener picks
                    // the matching distance unit from previousAreaUnit.
                    if (requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter != distanceUnitArrayAdapter) {
                        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter =
                            distanceUnitArrayAdapter
                    }
                }
            }

            is Area -> {
                if (mSketchEditor.sketchCreationMode != SketchCreationMode.POLYGON) {
                    mSketchEditor.stop()
                    mSketchEditor.start(SketchCreationMode.POLYGON)

                    if (requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter != areaUnitArrayAdapter) {
                        // The old position is reapplied so the spinner keeps a row in range, then
                        // the units listener replaces it with the area unit matching the previous
                        // distance unit. For example, MILES at position 2 becomes SQUARE_MILES,
                        // also at 2.
                        val selectedPosition =
                            requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).selectedItemPosition
                        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter =
                            areaUnitArrayAdapter
                        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
                            .setSelection(selectedPosition)
                    }
                }
            }
        }

        // Shows the value the model computed for the last CalculateMeasurement; no unit conversion
        // happens here.
        requireView().findViewById<TextView>(R.id.mission_measure_measurement_textView).text =
            viewState.measurementValue

        // Called on every render so the buttons follow edits made by drawing on the map, not only
        // the button clicks.
        syncButtons()
    }

    // In an offline map area, vertices outside the map extent are removed instead of measured.
    private val listener = SketchGeometryChangedListener {
        with(sharedMapViews.sharedMap.mapView.map) {
            if (sharedMapViews.sharedMap.isOfflineMapArea) {
                // The selected vertex is removed and no measurement is requested for this change.
                if (!isInsideMapExtent(it.geometry, this)) {
                    removeSelectedVertex()

                    toast(getString(R.string.eaf_element_not_in_map_extent_error_message))

                    return@SketchGeometryChangedListener
                }
            }
        }

        performAction(Action.CalculateMeasurement(it.geometry))
    }

    /**
     * The order must match R.array.array_distance_units, and the area list must match
     * R.array.array_area_units, because a spinner position is used directly as an index into these
     * lists.
     */
    private val distanceUnitList by lazy { listOf(FEET, YARDS, MILES, METERS, KILOMETERS, NAUTICAL_MILES) }
    private val areaUnitList by lazy { listOf(SQUARE_FEET, SQUARE_YARDS, SQUARE_MILES, ACRES, SQUARE_METERS, SQUARE_KILOMETERS, HECTARES) }
    private val distanceUnitArrayAdapter by lazy {
        AbbreviationSpinnerArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_distance_units),
            resources.getStringArray(R.array.array_distance_units_abbreviations)
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }
    private val areaUnitArrayAdapter: ArrayAdapter<String> by lazy {
        AbbreviationSpinnerArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_area_units),
            resources.getStringArray(R.array.array_area_units_abbreviations)
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }

    /**
     * At most one of these is non-null: each is set only while the other is null, and the one left
     * after a type switch tells the units listener which unit to carry over.
     */
    private var previousDistanceUnit: DistanceUnits? = null
    private var previousAreaUnit: AreaUnits? = null
    private fun setUpUnitsSpinner() {
        measureUnitsItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val isDistanceUnits = requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter == distanceUnitArrayAdapter
                val isAreaUnits = requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter == areaUnitArrayAdapter

                // After the adapter is swapped, the first callback selects the unit matching the previous one.
                if (isDistanceUnits) {
                    // For example, with previousAreaUnit SQUARE_KILOMETERS this selects KILOMETERS
                    // at index 4 and clears the field. No action is sent here; any callback the
                    // selection triggers takes the else branch, which sends it.
                    if (previousAreaUnit != null) {
                        val indexForPreviousDistanceUnit = distanceUnitList.indexOf(previousAreaUnit!!.toDistanceUnits())
                        previousAreaUnit = null

                        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
                            .setSelection(
                                indexForPreviousDistanceUnit, true
                            )

                    } else {
                        // A plain selection records the unit and asks the model for a distance in
                        // it.
                        previousDistanceUnit = distanceUnitList[position]
                        performAction(Action.SetMeasureType(Distance(previousDistanceUnit!!)))
                    }
                } else if (isAreaUnits) {
                    // Mirrors the distance case: a previous KILOMETERS selects SQUARE_KILOMETERS
                    // at index 5.
                    if (previousDistanceUnit != null) {
                        val indexForPreviousAreaUnit = areaUnitList.indexOf(previousDistanceUnit!!.toAreaUnits())
                        previousDistanceUnit = null

                        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
                            .setSelection(
                                indexForPreviousAreaUnit, true
                            )

                    } else {
                        previousAreaUnit = areaUnitList[position]
                        performAction(Action.SetMeasureType(Area(previousAreaUnit!!)))
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The adapter and first row are set before the listener is attached.
        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter = distanceUnitArrayAdapter
        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).setSelection(0, false)
        requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).onItemSelectedListener =
            measureUnitsItemSelectedListener
    }
    private lateinit var measureUnitsItemSelectedListener: AdapterView.OnItemSelectedListener

    private val measureTypeArrayAdapter by lazy {
        ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_measurement_type)
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }
    private fun setUpMeasurementTypeSpinner() {
        measureTypeItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is distance and 1 is area, matching the order of
                // R.array.array_measurement_type; any other position is ignored. The area is
                // asked for in the square of the chosen distance unit, the unit the units spinner
                // turns to.
                when (position) {
                    // distanceUnitList[0] is FEET, so choosing distance always asks for feet at
                    // first.
                    0 -> performAction(Action.SetMeasureType(Distance(distanceUnitList[position])))
                    // For example, a previous KILOMETERS asks for SQUARE_KILOMETERS; with no
                    // distance unit recorded it asks for SQUARE_FEET.
                    1 -> performAction(Action.SetMeasureType(Area(previousDistanceUnit?.toAreaUnits() ?: areaUnitList[0])))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        requireView().findViewById<Spinner>(R.id.mission_measure_type_spinner).adapter = measureTypeArrayAdapter
        requireView().findViewById<Spinner>(R.id.mission_measure_type_spinner).setSelection(0, false)
        requireView().findViewById<Spinner>(R.id.mission_measure_type_spinner).onItemSelectedListener =
            measureTypeItemSelectedListener
    }
    private lateinit var measureTypeItemSelectedListener: AdapterView.OnItemSelectedListener

    /**
     * Reads the editor directly, so the buttons reflect edits made on the map as well as undo,
     * redo and delete; it needs the view and an initialized editor.
     */
    private fun syncButtons() {
        requireView().findViewById<ImageButton>(R.id.mission_measure_delete_imageButton).isEnabled =
            !mSketchEditor.geometry.isEmpty
        requireView().findViewById<ImageButton>(R.id.mission_measure_undo_imageButton).isEnabled =
            mSketchEditor.canUndo()
        requireView().findViewById<ImageButton>(R.id.mission_measure_redo_imageButton).isEnabled =
            mSketchEditor.canRedo()
    }

    private fun removeSelectedVertex() {
        // Guarded because the editor is lateinit and only created in onStart.
        if (::mSketchEditor.isInitialized) {
            mSketchEditor.removeSelectedVertex()
        }
    }
}
