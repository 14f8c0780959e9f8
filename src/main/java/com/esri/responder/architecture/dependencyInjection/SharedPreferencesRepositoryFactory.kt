/*
 * Koin definition that builds SharedPreferencesRepositoryImpl from the Android context held by
 * Koin. androidContext() throws unless Koin was started with an Android context. Because the
 * module registers this as single, it runs once per container.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.SharedPreferencesRepository
import com.esri.responder.architecture.database.impl.SharedPreferencesRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SharedPreferencesRepositoryFactory : Function2<Scope, DefinitionParameters, SharedPreferencesRepository> {

	override fun invoke(scope: Scope, params: DefinitionParameters): SharedPreferencesRepository {
		return SharedPreferencesRepositoryImpl(scope.androidContext())
	}
}
