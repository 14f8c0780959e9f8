/*
 * Creates the basemap selection bottom sheet for the dependency injector and attaches the Bundle
 * that the caller passes as the first definition parameter. The scope is not used, so the only
 * input the dialog gets is that Bundle, and it must be supplied at resolution time.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectModel
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object BasemapSelectViewFactory : Function2<Scope, DefinitionParameters, MviBottomSheetDialog<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviBottomSheetDialog<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> {
        // Resolution fails with an exception if the caller passed no parameter at position one.
        val args = parameters.component1<Bundle>()
        return BasemapSelectView().apply {
            // Because the Bundle is set as the fragment arguments before the dialog is shown, the
            // view can read it later and Android can restore it if the fragment is recreated.
            arguments = args
        }
    }
}
