/*
 * Turns measure actions into display state. Each geometry is measured geodesically, lines as
 * length and polygons as area, in the units of the chosen measure type, and the result is stored
 * as a formatted string. observeActions subscribes to the action flow and then publishes the
 * current state, and handleAction reduces each action and re-emits. The last geometry is kept so
 * that a later type or unit change recomputes its value. The mission title is read once, at
 * construction.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.measure

import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.AreaUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.round
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class MeasureModel(
  missionId: String,
  private val db: ResponderDatabaseMediator
): MviModel<MeasureModel.ViewState, MeasureIntent.Action> {
  /**
   * Null until the first CalculateMeasurement, then reused by reduceStateMeasureType to remeasure
   * when the type changes.
   */
  private var measurementGeometry: Geometry? = null
  override val viewStateStream: MutableStateFlow<MeasureModel.ViewState>
  override var parentJob = ParentJob()

  /**
   * Locale-aware formatter with at most two fraction digits, so 3.0 prints as "3" and 1234.5
   * prints as "1,234.5" in a US English locale.
   */
  private val numberFormat = NumberFormat.getInstance(Locale.getDefault())
    .apply { maximumFractionDigits = 2 }

  /**
   * Working copy of the latest state; every reducer result is written here before it is emitted.
   */
  private var viewState: ViewState

  override fun observeActions(flow: Flow<MeasureIntent.Action>) {
    flow
      .flowOn(CoroutineDispatchers.MVI)
      .onEach(this::handleAction)
      .launchIn(parentJob.scope(context = CoroutineDispatchers.UI))

    // Emitted after subscribing, so observers receive the current state, including the mission
    // title, once actions are wired.
    viewStateStream.emitWithContext(viewState, context = CoroutineDispatchers.UI)
  }

  private fun handleAction(action: MeasureIntent.Action) {
    when (action) {
      is MeasureIntent.Action.CalculateMeasurement -> {
        // Stored before reducing so that a later SetMeasureType can remeasure this same geometry.
        measurementGeometry = action.geometry
        viewState = viewState.reduceStateMeasureGeometry(action.geometry)
        viewStateStream.emitWithContext(viewState, context = CoroutineDispatchers.UI)
      }
      is MeasureIntent.Action.SetMeasureType -> {
        viewState = viewState.reduceStateMeasureType(action.measurementType)
        viewStateStream.emitWithContext(viewState, context = CoroutineDispatchers.UI)
      }
    }
  }

  private fun ViewState.reduceStateMeasureGeometry(geometry: Geometry) = when (geometry) {
    is Polyline -> {
      // A polyline measured while Area is selected falls back to feet rather than failing.
      val unitId = when (measureType) {
        is ViewState.MeasurementType.Distance -> measureType.units.toLinearUnitId()
        else -> LinearUnitId.FEET
      }
      // The geometry is simplified, then measured along geodesic curves; the length passes through
      // round with two places and then through the formatter, which also caps fraction digits at
      // two.
      val measurementZero = GeometryEngine.simplify(geometry).let {
        LinearUnit(unitId).let { linearUnit ->
          GeometryEngine.lengthGeodetic(it, linearUnit, GeodeticCurveType.GEODESIC)
        }.round(numberOfDecimalPlaces = 2)
      }.let {
        numberFormat.format(it)
      }

      copy(measurementValue = measurementZero)
    }
    is Polygon -> {
      // Likewise, a polygon measured while Distance is selected falls back to square feet.
      val unitId = when (measureType) {
        is ViewState.MeasurementType.Area -> measureType.units.toAreaUnitId()
        else -> AreaUnitId.SQUARE_FEET
      }

      val measurementZero = GeometryEngine.simplify(geometry).let {
        AreaUnit(unitId).let { areaUnit ->
          GeometryEngine.areaGeodetic(it, areaUnit, GeodeticCurveType.GEODESIC)
        }.round(numberOfDecimalPlaces = 2)
      }.let {
        numberFormat.format(it)
      }

      copy(measurementValue = measurementZero)
    }
    else -> "Unknown Geometry Type!".let { copy(measurementValue = it) }
  }

  /**
   * Without a stored geometry only the type changes and the shown value stays as it was; with one,
   * the value is recomputed in the new units.
   */
  private fun ViewState.reduceStateMeasureType(measureType: ViewState.MeasurementType) =
    measurementGeometry?.let {
      copy(measureType = measureType).reduceStateMeasureGeometry(it)
    } ?: copy(measureType = measureType)

  /**
   * Exhaustive when over the enum, so adding a unit constant fails to compile until it is mapped
   * here.
   */
  private fun ViewState.MeasurementType.DistanceUnits.toLinearUnitId() = when (this) {
    ViewState.MeasurementType.DistanceUnits.FEET -> LinearUnitId.FEET
    ViewState.MeasurementType.DistanceUnits.YARDS -> LinearUnitId.YARDS
    ViewState.MeasurementType.DistanceUnits.MILES -> LinearUnitId.MILES
    ViewState.MeasurementType.DistanceUnits.METERS -> LinearUnitId.METERS
    ViewState.MeasurementType.DistanceUnits.KILOMETERS -> LinearUnitId.KILOMETERS
    ViewState.MeasurementType.DistanceUnits.NAUTICAL_MILES -> LinearUnitId.NAUTICAL_MILES
  }

  /**
   * Same exhaustive mapping for area units.
   */
  private fun ViewState.MeasurementType.AreaUnits.toAreaUnitId() = when (this) {
    ViewState.MeasurementType.AreaUnits.SQUARE_FEET -> AreaUnitId.SQUARE_FEET
    ViewState.MeasurementType.AreaUnits.SQUARE_YARDS -> AreaUnitId.SQUARE_YARDS
    ViewState.MeasurementType.AreaUnits.SQUARE_MILES -> AreaUnitId.SQUARE_MILES
    ViewState.MeasurementType.AreaUnits.ACRES -> AreaUnitId.ACRES
    ViewState.MeasurementType.AreaUnits.SQUARE_METERS -> AreaUnitId.SQUARE_METERS
    ViewState.MeasurementType.AreaUnits.SQUARE_KILOMETERS -> AreaUnitId.SQUARE_KILOMETERS
    ViewState.MeasurementType.AreaUnits.HECTARES -> AreaUnitId.HECTARES
  }

  init {
    // Throws NullPointerException, aborting construction, if getById returns null for missionId.
    val mission = db.missionDao.getById(missionId)!!
    viewState = ViewState(
      missionTitle = mission.title
    )
    // Assigned here because its starting value is the initial state built just above.
    viewStateStream = MutableStateFlow(viewState)
  }

  /**
   * The defaults describe a fresh measurement: distance in feet, with "0.0" shown until a geometry
   * arrives.
   */
  data class ViewState(
    val missionTitle: String,
    val measureType: MeasurementType = MeasurementType.Distance(MeasurementType.DistanceUnits.FEET),
    val measurementValue: String = "0.0"
  ): MviModel.ViewState {
    /**
     * Distance and Area are plain classes, so two instances with the same units are not equal, and
     * ViewState equality compares them by identity.
     */
    sealed class MeasurementType {
      class Distance(val units: DistanceUnits): MeasurementType()
      class Area(val units: AreaUnits): MeasurementType()

      enum class DistanceUnits {
        FEET, YARDS, MILES, METERS, KILOMETERS, NAUTICAL_MILES
      }

      enum class AreaUnits {
        SQUARE_FEET, SQUARE_YARDS, SQUARE_MILES, ACRES, SQUARE_METERS,
        SQUARE_KILOMETERS, HECTARES
      }
    }
  }
}
