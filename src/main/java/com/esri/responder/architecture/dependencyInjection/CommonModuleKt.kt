/*
 * Declares the Koin module that wires the app together. Shared repositories are registered as
 * singletons, while each screen gets view, model and intent factories tagged with a qualifier
 * built from its Screen enum name. A screen lookup must ask for both the type, such as an MviModel
 * for that screen's state and actions, and the matching qualifier. Many definitions share one
 * qualifier and differ only by type, so the qualifier alone is not enough. Every definition is a
 * function object from the same package, so this block only maps keys to them and holds no state
 * of its own.
 */
@file:JvmName("CommonModuleKt")

package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.coordinator.navigator.Screen
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Central list containing all dependencies.
 * Koin automatically links all dependencies inside this list
 * and provides the requested objects when needed.
 *
 **/

val responderAppModule: Module = module {
	// Registers a singleton whose type is Unit. The definition creates nothing, so resolving Unit
	// only yields the Unit object.
	single(definition = EmptyDefinition)
	// As a singleton, one SharedPreferencesRepository instance is shared by every consumer
	// resolved from this container, so all of them see the same stored values.
	single(definition = SharedPreferencesRepositoryFactory)
	// The qualifier is the enum constant's name, so Screen.PORTAL_LOGIN.name gives the string
	// PORTAL_LOGIN. The matching model definition is registered further down. Koin resolves
	// definitions only when they are requested, so the order of entries in this block does not
	// matter.
	factory(named(Screen.PORTAL_LOGIN.name), definition = PortalLoginIntentFactory)
	// Registered with factory rather than single, so each lookup returns a new SettingsModel and a
	// screen opened twice gets separate state. The model and intent share this qualifier and are
	// told apart by their MviModel and MviIntent return types.
	factory(named(Screen.SETTINGS_OVERVIEW.name), definition = SettingsModelFactory)
	factory(named(Screen.SETTINGS_OVERVIEW.name), definition = SettingsIntentFactory)
	factory(named(Screen.SETTINGS_ABOUT.name), definition = AboutModelFactory)
	factory(named(Screen.SETTINGS_ABOUT.name), definition = AboutIntentFactory)
	factory(named(Screen.MISSION_LIST.name), definition = MissionListModelFactory)
	factory(named(Screen.MISSION_LIST.name), definition = MissionListIntentFactory)
	// MissionOverviewContainerModelFactory reads a String from the first definition parameter, so
	// requests for this model must pass it.
	factory(named(Screen.MISSION_OVERVIEW.name), definition = MissionOverviewContainerModelFactory)
	factory(named(Screen.MISSION_OVERVIEW.name), definition = MissionOverViewContainerIntentFactory)
	// MapAreasViewFactory expects a Bundle as the first definition parameter, so lookups of this
	// fragment must supply one.
	factory(named(Screen.MISSION_MAP_AREAS.name), definition = MapAreasViewFactory)
	factory(named(Screen.MISSION_MAP_AREAS.name), definition = MapAreasModelFactory)
	factory(named(Screen.MISSION_MAP_AREAS.name), definition = MapAreasIntentFactory)
	// MissionDetailsViewFactory likewise takes a Bundle as its first parameter. The model and
	// intent for this screen are registered lower in the block under the same qualifier.
	factory(named(Screen.MISSION_DETAILS.name), definition = MissionDetailsViewFactory)
	// Registered without a qualifier, so callers resolve it by type alone. Because it is a
	// factory, each lookup builds a new instance.
	factory(definition = OAuthMangerDefinition)
	// A singleton like the shared preferences repository, so there is one instance per Koin
	// container.
	single(definition = PortalUrlRepositoryFactory)
	// This pair uses the literal string Placeholder rather than a Screen name, so lookups must
	// pass named("Placeholder") to reach them.
	factory(named("Placeholder"), definition = PlaceholderModelFactory)
	factory(named("Placeholder"), definition = PlaceholderIntentFactory)
	factory(named(Screen.SPLASH.name), definition = SplashModelFactory)
	factory(named(Screen.SPLASH.name), definition = SplashIntentFactory)
	factory(named(Screen.PORTAL_LOGIN.name), definition = PortalLoginModelDefinition)
	factory(named(Screen.MISSION_DETAILS.name), definition = MissionDetailsModelFactory)
	factory(named(Screen.MISSION_DETAILS.name), definition = MissionDetailsIntentFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS.name), definition = MembersAndTeamsViewFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS.name), definition = MembersAndTeamsModelFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS.name), definition = MembersAndTeamsIntentFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectViewFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectModelFactory)
	factory(named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name), definition = MembersAndTeamsSelectIntentFactory)
	factory(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsFragmentDefinition)
	factory(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsModelDefinition)
	factory(named(Screen.MEMBER_DETAILS.name), definition = MemberDetailsIntentDefinition)
	factory(named(Screen.MISSION_MATERIALS.name), definition = MaterialsViewFactory)
	factory(named(Screen.MISSION_MATERIALS.name), definition = MaterialsModelFactory)
	factory(named(Screen.MISSION_MATERIALS.name), definition = MaterialsIntentFactory)
	factory(named(Screen.MISSION_MAP.name), definition = MissionMapContainerModelDefinition)
	factory(named(Screen.MISSION_MAP.name), definition = MissionMapContainerIntentDefinition)
	factory(named(Screen.MISSION_MESSAGES.name), definition = MessageFeedFragmentDefinition)
	factory(named(Screen.MISSION_MESSAGES.name), definition = MessageFeedModelDefinition)
	factory(named(Screen.MISSION_MESSAGES.name), definition = MessageFeedIntentDefinition)
	factory(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationFragmentFactory)
	factory(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationModelFactory)
	factory(named(Screen.CHAT_CONVERSATION.name), definition = ChatConversationIntentFactory)
	factory(named(Screen.CREATE_GEOMESSAGE.name), definition = CreateGeomessageViewFactory)
	factory(named(Screen.CREATE_GEOMESSAGE.name), definition = CreateGeomessageModelFactory)
	factory(named(Screen.CREATE_GEOMESSAGE.name), definition = CreateGeomessageIntentFactory)
	factory(named(Screen.GEOMESSAGE_DETAILS.name), definition = GeomessageDetailsFragmentDefinition)
	factory(named(Screen.GEOMESSAGE_DETAILS.name), definition = GeomessageDetailsModelDefinition)
	factory(named(Screen.GEOMESSAGE_DETAILS.name), definition = GeomessageDetailsIntentDefinition)
	// From here to the end of the block, each screen has exactly three entries under one
	// qualifier: a view, a model and an intent factory.
	factory(named(Screen.TASK_LIST.name), definition = TaskListFragmentFactory)
	factory(named(Screen.TASK_LIST.name), definition = TaskListModelFactory)
	factory(named(Screen.TASK_LIST.name), definition = TaskListIntentFactory)
	factory(named(Screen.TASK_DETAILS.name), definition = TaskDetailsFragmentFactory)
	factory(named(Screen.TASK_DETAILS.name), definition = TaskDetailsModelFactory)
	factory(named(Screen.TASK_DETAILS.name), definition = TaskDetailsIntentFactory)
	factory(named(Screen.REPORT_FORM_LIST.name), definition = ReportFormListFragmentFactory)
	factory(named(Screen.REPORT_FORM_LIST.name), definition = ReportFormListModelFactory)
	factory(named(Screen.REPORT_FORM_LIST.name), definition = ReportFormListIntentFactory)
	factory(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsViewFactory)
	factory(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsModelDefinition)
	factory(named(Screen.MULTI_ITEM_DETAILS.name), definition = MultiItemDetailsIntentDefinition)
	factory(named(Screen.DROP_POINT.name), definition = DropPointViewFactory)
	factory(named(Screen.DROP_POINT.name), definition = DropPointModelFactory)
	factory(named(Screen.DROP_POINT.name), definition = DropPointIntentFactory)
	factory(named(Screen.REPORT_FORM.name), definition = ReportFormViewFactory)
	factory(named(Screen.REPORT_FORM.name), definition = ReportFormModelFactory)
	factory(named(Screen.REPORT_FORM.name), definition = ReportFormIntentFactory)
	factory(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsViewDefinition)
	factory(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsModelDefinition)
	factory(named(Screen.REPORT_DETAILS.name), definition = ReportDetailsIntentDefinition)
	factory(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsViewDefinition)
	factory(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsModelDefinition)
	factory(named(Screen.MAP_ELEMENT_DETAILS.name), definition = MapElementDetailsIntentDefinition)
	factory(named(Screen.BASEMAP_SELECT.name), definition = BasemapSelectViewFactory)
	factory(named(Screen.BASEMAP_SELECT.name), definition = BasemapSelectModelFactory)
	factory(named(Screen.BASEMAP_SELECT.name), definition = BasemapSelectIntentFactory)
	factory(named(Screen.MEASURE.name), definition = MeasureViewFactory)
	factory(named(Screen.MEASURE.name), definition = MeasureModelFactory)
	factory(named(Screen.MEASURE.name), definition = MeasureIntentFactory)
	factory(named(Screen.LAYERS_TOOL.name), definition = LayersToolViewFactory)
	factory(named(Screen.LAYERS_TOOL.name), definition = LayersToolModelFactory)
	factory(named(Screen.LAYERS_TOOL.name), definition = LayersToolIntentFactory)
	factory(named(Screen.LAYERS.name), definition = LayersViewFactory)
	factory(named(Screen.LAYERS.name), definition = LayersModelFactory)
	factory(named(Screen.LAYERS.name), definition = LayersIntentFactory)
	factory(named(Screen.LAYERS_LEGEND.name), definition = LegendViewFactory)
	factory(named(Screen.LAYERS_LEGEND.name), definition = LegendModelFactory)
	factory(named(Screen.LAYERS_LEGEND.name), definition = LegendIntentFactory)
	factory(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingViewDefinition)
	factory(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingModelDefinition)
	factory(named(Screen.SYNC_STATUS_SYNCHRONIZING.name), definition = SynchronizingIntentDefinition)
	factory(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteViewDefinition)
	factory(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteModelDefinition)
	// Unlike every other entry, the definition here is a call expression. It is evaluated once
	// when this module block runs, and its result is the function Koin invokes on each lookup.
	factory(named(Screen.SYNC_STATUS_COMPLETE.name), definition = SyncCompleteIntentDefinition())
}
