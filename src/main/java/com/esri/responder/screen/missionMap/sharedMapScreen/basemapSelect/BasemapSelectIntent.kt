/*
 * Defines the basemap-select action stream, whose single action SelectBasemap carries the chosen
 * BasemapType.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect

import com.esri.responder.architecture.database.entity.common.BasemapType
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class BasemapSelectIntent : MviIntent<BasemapSelectIntent.Action> {

  /**
   * With no replay or buffer, emitting suspends until subscribers take the value, and values
   * emitted with none are dropped.
   */
  override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

  sealed class Action : MviIntent.Action {
    class SelectBasemap(val type: BasemapType) : Action()
  }
}
