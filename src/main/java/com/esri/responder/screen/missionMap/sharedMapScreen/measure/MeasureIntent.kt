/*
 * Declares the two actions the measure screen can send, choosing a measurement type or supplying a
 * geometry to measure, and exposes them through a shared action flow.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.measure

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MeasureIntent: MviIntent<MeasureIntent.Action> {
  override val intentActionStream = MutableSharedFlow<Action>()

  sealed class Action: MviIntent.Action {
    class SetMeasureType(val measurementType: MeasureModel.ViewState.MeasurementType): Action()
    class CalculateMeasurement(val geometry: Geometry): Action()
  }
}
