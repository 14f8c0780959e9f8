/*
 * Creates a PortalLoginModel whose single dependency is resolved from the Koin scope. No
 * definition parameters are read, so it can be resolved without passing any.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.portalLogin.PortalLoginIntent
import com.esri.responder.screen.portalLogin.PortalLoginModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PortalLoginModelDefinition
  : (Scope, DefinitionParameters) -> MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action> {

  override fun invoke(scope: Scope,
                      it: DefinitionParameters): MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action> {

    // The requested type is inferred from PortalLoginModel's constructor. Koin throws if no
    // matching definition is registered.
    return PortalLoginModel(scope.get())
  }
}
