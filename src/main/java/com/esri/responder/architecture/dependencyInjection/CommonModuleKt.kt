@file:JvmName("CommonModuleKt")

package com.esri.responder.architecture.dependencyInjection

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Central list containing all dependencies.
 * Koin automatically links all dependencies inside this list
 * and provides the requested objects when needed.
 *
 **/

val responderAppModule: Module = module {
	// Registered as a single, so Koin keeps one instance for the app's lifetime; it resolves to
	// Unit because the definition returns nothing.
	single(definition = EmptyDefinition)
	// One shared repository instance; it needs the Android context, so Koin must be started with
	// androidContext before this is resolved.
	single(definition = SharedPreferencesRepositoryFactory)
	// Factory definitions build a fresh object on every request, so no screen state is shared
	// between injections.
	factory(definition = PortalLoginIntentFactory)
	factory(definition = SettingsModelFactory)
	factory(definition = SettingsIntentFactory)
	factory(definition = AboutModelFactory)
	factory(definition = AboutIntentFactory)
	factory(definition = MissionListModelFactory)
	factory(definition = MissionListIntentFactory)
	factory(definition = MissionOverviewContainerModelFactory)
	factory(definition = MissionOverViewContainerIntentFactory)
	factory(definition = MapAreasViewFactory)
	factory(definition = MapAreasModelFactory)
	factory(definition = MapAreasIntentFactory)
	factory(definition = MissionDetailsViewFactory)
}
