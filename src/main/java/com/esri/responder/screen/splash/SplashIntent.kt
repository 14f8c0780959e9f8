/*
 * Declares the splash screen's single action, SignIn, and the shared flow that carries those
 * actions to the model.
 */
package com.esri.responder.screen.splash

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SplashIntent : MviIntent<SplashIntent.Action> {

    sealed class Action : MviIntent.Action {
        object SignIn : Action()
    }

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
