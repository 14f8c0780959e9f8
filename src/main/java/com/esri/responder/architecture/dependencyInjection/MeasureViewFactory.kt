/*
 * Creates the measure fragment for the dependency injector and attaches the Bundle supplied as the
 * first definition parameter as its arguments. No scope dependencies are read, so everything the
 * view needs from its caller arrives through that Bundle.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object MeasureViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MeasureModel.ViewState, MeasureIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MeasureModel.ViewState, MeasureIntent.Action> {
        // An exception is thrown if the caller passed no first parameter.
        val args = parameters.component1<Bundle>()
        return MeasureView().apply {
            // Set before the fragment is shown, so the view can read the arguments and they
            // persist across fragment recreation.
            arguments = args
        }
    }
}
