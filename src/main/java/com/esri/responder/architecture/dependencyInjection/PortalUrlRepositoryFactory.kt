/*
 * Provides the PortalUrlRepository for Koin as a PortalUrlRepositoryImpl built on the
 * SharedPreferencesRepository resolved from the scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.SharedPreferencesRepository
import com.esri.responder.architecture.database.entity.common.PortalUrlRepository
import com.esri.responder.architecture.database.impl.PortalUrlRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PortalUrlRepositoryFactory : (Scope, DefinitionParameters) -> PortalUrlRepository {

    override fun invoke(scope: Scope, it: DefinitionParameters): PortalUrlRepository {
        // Koin throws here if SharedPreferencesRepository is not defined in the scope.
        val sharedPreferencesRepository = scope.get<SharedPreferencesRepository>()

        // Callers receive the interface type, and the definition parameters are ignored.
        return PortalUrlRepositoryImpl(sharedPreferencesRepository)
    }
}
