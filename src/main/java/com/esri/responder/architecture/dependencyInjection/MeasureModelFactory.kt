/*
 * Builds the measure model from the mission id passed as the first definition parameter and the
 * database mediator taken from the scope. The mission id reaches the model unchanged.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.measure.MeasureModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object MeasureModelFactory : Function2<Scope, DefinitionParameters, MviModel<MeasureModel.ViewState, MeasureIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MeasureModel.ViewState, MeasureIntent.Action> {
        // Callers must supply the mission id first, or resolution throws.
        val missionId = parameters.component1<String>()
        // This lookup throws unless a database mediator is registered in the scope.
        val database = scope.get<ResponderDatabaseMediator>()
        return MeasureModel(missionId, database)
    }
}
