/*
 * Builds the materials screen's MviModel for Koin by resolving four collaborators from the
 * supplied scope and passing them to a new MaterialsModel. The definition parameters are ignored,
 * so no caller-supplied value reaches this model.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsIntent
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsModelFactory : (Scope, DefinitionParameters) -> MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> {

  override fun invoke(scope: Scope, it: DefinitionParameters): MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> {
    // Each scope.get resolves a definition from the Koin scope, and Koin throws if a type has no
    // definition, so all four types must be declared.
    val database = scope.get<ResponderDatabaseMediator>()
    val sessionInfoRepository = scope.get<ResponderSessionInfoRepository>()
    val network = scope.get<ResponderNetworkMediator>()
    val fileTransfer = scope.get<ResponderFileTransferMediator>()

    // The arguments are positional: database, session info repository, network, then file
    // transfer.
    return MaterialsModel(database, sessionInfoRepository, network, fileTransfer)
  }
}
