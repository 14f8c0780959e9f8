/*
 * Koin definition that builds a MapAreasModel from four collaborators taken from the scope: the
 * database mediator, the session info repository, the network mediator and the file transfer
 * mediator. Nothing is read from the definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasIntent
import com.esri.responder.screen.missionOverview.mapAreas.MapAreasModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasModelFactory : Function2<Scope, DefinitionParameters, MviModel<MapAreasModel.ViewState, MapAreasIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<MapAreasModel.ViewState, MapAreasIntent.Action> {
		// The explicit types decide which binding each scope.get resolves. Each type must be
		// registered in the scope, otherwise Koin throws when the model is requested.
		val databaseMediator: ResponderDatabaseMediator = scope.get()
		val repository: ResponderSessionInfoRepository = scope.get()
		val networkMediator: ResponderNetworkMediator = scope.get()
		val fileTransferMediator: ResponderFileTransferMediator = scope.get()
		return MapAreasModel(databaseMediator, repository, networkMediator, fileTransferMediator)
	}
}
