/*
 * Wires up the OAuth manager. Resolution builds OAuthMangerImpl from the current activity, the
 * session repository and the database mediator, and exposes the result only as the OAuthManger
 * interface.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.network.arcgis.OAuthManger
import com.esri.responder.architecture.network.arcgis.impl.OAuthMangerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each invoke constructs a new OAuthMangerImpl, and callers depend only on the OAuthManger type it
 * returns.
 */
internal object OAuthMangerDefinition : Function2<Scope, DefinitionParameters, OAuthManger> {
    /**
     * Needs an activity from the scope through androidActivity, so this can only resolve where an
     * activity is available, along with session and database dependencies.
     */
    override operator fun invoke(scope: Scope, it: DefinitionParameters): OAuthManger =
        OAuthMangerImpl(scope.androidActivity(), scope.get<ResponderSessionInfoRepository>(), scope.get<ResponderDatabaseMediator>())
}
