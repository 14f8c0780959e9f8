/*
 * Contract for an intent that emits its actions through a shared flow.
 */
package com.esri.responder.architecture.mvi

import kotlinx.coroutines.flow.MutableSharedFlow

interface MviIntent<Action : MviIntent.Action> {

    interface Action

    val intentActionStream: MutableSharedFlow<Action>

}
