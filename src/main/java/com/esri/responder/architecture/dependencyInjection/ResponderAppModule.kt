/*
 * Builds the app's dependency-injection registry by saving Koin bean definitions straight into the
 * root scope of the Module handed to invoke. Four shared singletons come first, each built lazily
 * with at most one constructor argument pulled from the same container. Then come factories for
 * the MVI pieces of each screen. A screen's pieces share one string qualifier taken from a Screen
 * enum constant's name, and each piece is keyed by its base type rather than its own class, so a
 * consumer must ask for that base type and that qualifier together. invoke only records
 * definitions; no instance is created until something resolves it later.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.SharedPreferencesRepository
import com.esri.responder.architecture.database.entity.common.PortalUrlRepository
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.arcgis.OAuthManger
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Registers the app-wide singletons in the root scope, then one view/model/intent
 * factory set per screen, each qualified by the screen name.
 */
internal class ResponderAppModule : Function1<Module, Unit> {
    /**
     * Records 95 definitions in a fixed order and constructs nothing, so it does not care what the
     * module already holds before it runs. The override flag passed to every definition is false.
     * Applying this function a second time to the same module would therefore try to save each
     * (type, qualifier) pair again, and Koin treats that as a clash rather than a replacement.
     */
    override operator fun invoke(module: Module) {
        // The constructor arguments are, in order: the owning scope, the primary lookup type, the
        // qualifier (null means unqualified), the lambda that builds the instance, the lifetime
        // kind, extra types it can also be found by (none here), and options. Kind.Single runs the
        // lambda at most once per container, and later requests reuse that object. This entry
        // returns the Kotlin Unit object, so resolving Unit with no qualifier yields it.
        val beanFactory1 = BeanDefinition<Unit>(
         module.rootScope,
         Unit::class,
         null,
         { Unit },
         Kind.Single, 
         emptyList(), 
         module.makeOptions(false, false)
        )
        // save indexes the definition by primary type plus qualifier in the root scope. With an
        // empty secondary-type list, that pair is the only key that finds it.
        module.rootScope.save(beanFactory1)
        // The get() in the lambda resolves the constructor's single argument by its declared
        // parameter type, and it does so when the singleton is first requested, not here. If
        // nothing matching is registered at that moment, that request fails. Both makeOptions
        // flags are false: the definition asks for neither overriding nor creation at start.
        val beanFactory2 = BeanDefinition<SharedPreferencesRepository>(
         module.rootScope,
         SharedPreferencesRepository::class,
         null,
         { SharedPreferencesRepository(get()) },
         Kind.Single, 
         emptyList(), 
         module.makeOptions(false, false)
        )
        // Save order among these singletons does not affect resolution. Every definition is in
        // place before invoke returns, and the builder lambdas run only when an instance is
        // requested.
        module.rootScope.save(beanFactory2)
        // Follows the same pattern: one PortalUrlRepository per container, whose one constructor
        // argument is looked up by type on first use and then kept for every later consumer.
        val beanFactory3 = BeanDefinition<PortalUrlRepository>(
         module.rootScope,
         PortalUrlRepository::class,
         null,
         { PortalUrlRepository(get()) },
         Kind.Single, 
         emptyList(), 
         module.makeOptions(false, false)
        )
        module.rootScope.save(beanFactory3)
        // The key and the constructor call both use the class OAuthManger exactly as spelled, so
        // code resolving it must name that same class. As a Single, every consumer receives the
        // same instance, and any state it holds is shared among them.
        val beanFactory4 = BeanDefinition<OAuthManger>(
         module.rootScope,
         OAuthManger::class,
         null,
         { OAuthManger(get()) },
         Kind.Single, 
         emptyList(), 
         module.makeOptions(false, false)
        )
        // This is the last singleton. Every definition after this point is a factory.
        module.rootScope.save(beanFactory4)
        // From here on, Kind.Factory builds a new object on every request and caches nothing.
        // makeOptions receives only the override flag, so created-at-start keeps its default. The
        // qualifier is the literal string Placeholder rather than a Screen name, so it collides
        // with a screen's entries only if a Screen constant carries that exact name.
        val beanFactory5 = BeanDefinition<MviModel>(
         module.rootScope,
         MviModel::class,
         named("Placeholder"),
         { PlaceholderModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        // The model and the intent share the Placeholder qualifier but differ in primary type,
        // MviModel versus MviIntent. That makes them two distinct keys, and saving both raises no
        // clash.
        module.rootScope.save(beanFactory5)
        // Placeholder gets a model and an intent only. No view definition anywhere in this
        // function uses this qualifier.
        val beanFactory6 = BeanDefinition<MviIntent>(
         module.rootScope,
         MviIntent::class,
         named("Placeholder"),
         { PlaceholderIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory6)
        // The type parameter is the concrete SplashModel, but the key is MviModel::class with no
        // secondary types. Asking the container for SplashModel by its own class therefore finds
        // nothing; a request must use MviModel plus the qualifier. Screen.SPLASH.name is the
        // constant's declared name, the string SPLASH, so renaming that constant changes the key.
        val beanFactory7 = BeanDefinition<SplashModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.SPLASH.name),
         { SplashModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        // SPLASH registers only a model and an intent. So do PORTAL_LOGIN, SETTINGS_OVERVIEW,
        // SETTINGS_ABOUT, MISSION_LIST, MISSION_OVERVIEW and MISSION_MAP. A view request under any
        // of these qualifiers has no matching definition in this function.
        module.rootScope.save(beanFactory7)
        // The intent shares the SPLASH qualifier. The pair (MviIntent, SPLASH) is a different key
        // from (MviModel, SPLASH), so the two coexist.
        val beanFactory8 = BeanDefinition<SplashIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.SPLASH.name),
         { SplashIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory8)
        // The qualifier here is the string PORTAL_LOGIN. The model and intent are built with no
        // constructor arguments, so these definitions inject none of the singletons above into
        // them.
        val beanFactory9 = BeanDefinition<PortalLoginModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.PORTAL_LOGIN.name),
         { PortalLoginModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory9)
        // The intent keyed by MviIntent under PORTAL_LOGIN, paired by qualifier with the model
        // just saved.
        val beanFactory10 = BeanDefinition<PortalLoginIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.PORTAL_LOGIN.name),
         { PortalLoginIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory10)
        // Each request builds a fresh SettingsOverviewModel, so state kept in one instance is not
        // visible to the object returned by the next request.
        val beanFactory11 = BeanDefinition<SettingsOverviewModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.SETTINGS_OVERVIEW.name),
         { SettingsOverviewModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory11)
        // Both settings-overview definitions must name the same Screen constant. Pointing either
        // one at another constant would split the pair across two qualifiers.
        val beanFactory12 = BeanDefinition<SettingsOverviewIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.SETTINGS_OVERVIEW.name),
         { SettingsOverviewIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory12)
        // The qualifier for this model and the intent below is the string SETTINGS_ABOUT. Again,
        // no view is registered for it.
        val beanFactory13 = BeanDefinition<SettingsAboutModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.SETTINGS_ABOUT.name),
         { SettingsAboutModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory13)
        val beanFactory14 = BeanDefinition<SettingsAboutIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.SETTINGS_ABOUT.name),
         { SettingsAboutIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory14)
        // MISSION_LIST gets a model and an intent. Its qualifier string is MISSION_LIST, which is
        // distinct from the MISSION_MAP and MISSION_OVERVIEW keys registered elsewhere in this
        // function.
        val beanFactory15 = BeanDefinition<MissionListModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_LIST.name),
         { MissionListModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory15)
        val beanFactory16 = BeanDefinition<MissionListIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_LIST.name),
         { MissionListIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory16)
        // MISSION_OVERVIEW is the last of the six view-less screens in this opening run. Its two
        // factories follow the same no-argument pattern.
        val beanFactory17 = BeanDefinition<MissionOverviewModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_OVERVIEW.name),
         { MissionOverviewModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory17)
        val beanFactory18 = BeanDefinition<MissionOverviewIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_OVERVIEW.name),
         { MissionOverviewIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory18)
        // This is the first full triple. The view is keyed by MviFragment::class, the model by
        // MviModel and the intent by MviIntent, all under MISSION_MAP_AREAS. The three keys differ
        // only by type, so a caller gets the matching set by resolving each base type with the
        // same qualifier. Because each is a factory, the view and model it returns are separate
        // new objects, and these definitions do not link them together.
        val beanFactory19 = BeanDefinition<MissionMapAreasView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_MAP_AREAS.name),
         { MissionMapAreasView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory19)
        // The model shares the MISSION_MAP_AREAS qualifier with the view above. Only the base-type
        // key keeps them apart.
        val beanFactory20 = BeanDefinition<MissionMapAreasModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MAP_AREAS.name),
         { MissionMapAreasModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory20)
        // This intent completes the MISSION_MAP_AREAS triple. Every screen with a view gets
        // exactly these three definitions, in view, model, intent order.
        val beanFactory21 = BeanDefinition<MissionMapAreasIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MAP_AREAS.name),
         { MissionMapAreasIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory21)
        // MISSION_DETAILS registers view, model and intent. Its view uses the same MviFragment key
        // type as the map-areas view, and only the qualifier tells them apart.
        val beanFactory22 = BeanDefinition<MissionDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_DETAILS.name),
         { MissionDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory22)
        val beanFactory23 = BeanDefinition<MissionDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_DETAILS.name),
         { MissionDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory23)
        val beanFactory24 = BeanDefinition<MissionDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_DETAILS.name),
         { MissionDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory24)
        // Triple keyed by the qualifier string MISSION_MEMBERS_AND_TEAMS. This is a different
        // string from the _SELECT qualifier that follows, so the two screens never resolve to each
        // other's classes.
        val beanFactory25 = BeanDefinition<MissionMembersAndTeamsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS.name),
         { MissionMembersAndTeamsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory25)
        val beanFactory26 = BeanDefinition<MissionMembersAndTeamsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS.name),
         { MissionMembersAndTeamsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory26)
        val beanFactory27 = BeanDefinition<MissionMembersAndTeamsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS.name),
         { MissionMembersAndTeamsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory27)
        // The qualifier MISSION_MEMBERS_AND_TEAMS_SELECT is paired with classes named
        // MissionMemberTeamSelect. Lookup goes only by base type and qualifier, so the class names
        // do not have to echo the constant.
        val beanFactory28 = BeanDefinition<MissionMemberTeamSelectView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name),
         { MissionMemberTeamSelectView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory28)
        val beanFactory29 = BeanDefinition<MissionMemberTeamSelectModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name),
         { MissionMemberTeamSelectModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory29)
        val beanFactory30 = BeanDefinition<MissionMemberTeamSelectIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name),
         { MissionMemberTeamSelectIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory30)
        // MISSION_MATERIALS follows the standard triple: an MviFragment view, then its model, then
        // its intent, each built fresh per request.
        val beanFactory31 = BeanDefinition<MissionMaterialsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_MATERIALS.name),
         { MissionMaterialsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory31)
        val beanFactory32 = BeanDefinition<MissionMaterialsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MATERIALS.name),
         { MissionMaterialsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory32)
        val beanFactory33 = BeanDefinition<MissionMaterialsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MATERIALS.name),
         { MissionMaterialsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory33)
        // MISSION_MAP returns to the two-definition shape. There is a model and an intent, but no
        // MviFragment entry exists under this qualifier.
        val beanFactory34 = BeanDefinition<MissionMapModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MAP.name),
         { MissionMapModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory34)
        val beanFactory35 = BeanDefinition<MissionMapIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MAP.name),
         { MissionMapIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory35)
        // MISSION_MESSAGES triple. Its qualifier string is MISSION_MESSAGES, unrelated to
        // CHAT_CONVERSATION further down, which registers its own set.
        val beanFactory36 = BeanDefinition<MissionMessagesView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MISSION_MESSAGES.name),
         { MissionMessagesView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory36)
        val beanFactory37 = BeanDefinition<MissionMessagesModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MISSION_MESSAGES.name),
         { MissionMessagesModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory37)
        val beanFactory38 = BeanDefinition<MissionMessagesIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MISSION_MESSAGES.name),
         { MissionMessagesIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory38)
        // MEMBER_DETAILS triple, keyed by the constant's name. Each resolution creates a new view,
        // model and intent with no arguments.
        val beanFactory39 = BeanDefinition<MemberDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MEMBER_DETAILS.name),
         { MemberDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory39)
        val beanFactory40 = BeanDefinition<MemberDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MEMBER_DETAILS.name),
         { MemberDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory40)
        val beanFactory41 = BeanDefinition<MemberDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MEMBER_DETAILS.name),
         { MemberDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory41)
        // GEOMESSAGE_DETAILS triple. The CREATE_GEOMESSAGE triple below uses a different qualifier
        // and its own classes.
        val beanFactory42 = BeanDefinition<GeomessageDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.GEOMESSAGE_DETAILS.name),
         { GeomessageDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory42)
        val beanFactory43 = BeanDefinition<GeomessageDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.GEOMESSAGE_DETAILS.name),
         { GeomessageDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory43)
        val beanFactory44 = BeanDefinition<GeomessageDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.GEOMESSAGE_DETAILS.name),
         { GeomessageDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory44)
        // CHAT_CONVERSATION registers view, model and intent under one qualifier. As with every
        // factory here, nothing is cached between requests.
        val beanFactory45 = BeanDefinition<ChatConversationView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.CHAT_CONVERSATION.name),
         { ChatConversationView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory45)
        val beanFactory46 = BeanDefinition<ChatConversationModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.CHAT_CONVERSATION.name),
         { ChatConversationModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory46)
        val beanFactory47 = BeanDefinition<ChatConversationIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.CHAT_CONVERSATION.name),
         { ChatConversationIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory47)
        // TASK_LIST triple. Its qualifier string differs from TASK_DETAILS below, so the list and
        // details screens have separate keys.
        val beanFactory48 = BeanDefinition<TaskListView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.TASK_LIST.name),
         { TaskListView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory48)
        val beanFactory49 = BeanDefinition<TaskListModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.TASK_LIST.name),
         { TaskListModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory49)
        val beanFactory50 = BeanDefinition<TaskListIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.TASK_LIST.name),
         { TaskListIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory50)
        // TASK_DETAILS gets its own MviFragment, MviModel and MviIntent entries under the
        // TASK_DETAILS string.
        val beanFactory51 = BeanDefinition<TaskDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.TASK_DETAILS.name),
         { TaskDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory51)
        val beanFactory52 = BeanDefinition<TaskDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.TASK_DETAILS.name),
         { TaskDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory52)
        val beanFactory53 = BeanDefinition<TaskDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.TASK_DETAILS.name),
         { TaskDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory53)
        // REPORT_FORM_LIST is a distinct qualifier from REPORT_FORM and REPORT_DETAILS, each of
        // which registers its own triple later in this function.
        val beanFactory54 = BeanDefinition<ReportFormListView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.REPORT_FORM_LIST.name),
         { ReportFormListView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory54)
        val beanFactory55 = BeanDefinition<ReportFormListModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.REPORT_FORM_LIST.name),
         { ReportFormListModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory55)
        val beanFactory56 = BeanDefinition<ReportFormListIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.REPORT_FORM_LIST.name),
         { ReportFormListIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory56)
        // CREATE_GEOMESSAGE triple, with the standard MviFragment view key.
        val beanFactory57 = BeanDefinition<CreateGeomessageView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.CREATE_GEOMESSAGE.name),
         { CreateGeomessageView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory57)
        val beanFactory58 = BeanDefinition<CreateGeomessageModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.CREATE_GEOMESSAGE.name),
         { CreateGeomessageModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory58)
        val beanFactory59 = BeanDefinition<CreateGeomessageIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.CREATE_GEOMESSAGE.name),
         { CreateGeomessageIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory59)
        // BASEMAP_SELECT is the one view keyed by MviBottomSheetDialog instead of MviFragment. A
        // request for an MviFragment under this qualifier finds nothing; the caller must ask for
        // the bottom-sheet base type.
        val beanFactory60 = BeanDefinition<BasemapSelectView>(
         module.rootScope,
         MviBottomSheetDialog::class,
         named(Screen.BASEMAP_SELECT.name),
         { BasemapSelectView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory60)
        // Model and intent for BASEMAP_SELECT use the same MviModel and MviIntent keys as every
        // other screen. Only the view's key type differs.
        val beanFactory61 = BeanDefinition<BasemapSelectModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.BASEMAP_SELECT.name),
         { BasemapSelectModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory61)
        val beanFactory62 = BeanDefinition<BasemapSelectIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.BASEMAP_SELECT.name),
         { BasemapSelectIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory62)
        // MEASURE goes back to an MviFragment view key and the usual model and intent.
        val beanFactory63 = BeanDefinition<MeasureView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MEASURE.name),
         { MeasureView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory63)
        val beanFactory64 = BeanDefinition<MeasureModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MEASURE.name),
         { MeasureModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory64)
        val beanFactory65 = BeanDefinition<MeasureIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MEASURE.name),
         { MeasureIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory65)
        // The qualifier LAYERS_TOOL is paired with classes named LayerListTool. Lookup ignores
        // class names, so only the constant decides which key these land under.
        val beanFactory66 = BeanDefinition<LayerListToolView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.LAYERS_TOOL.name),
         { LayerListToolView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory66)
        val beanFactory67 = BeanDefinition<LayerListToolModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.LAYERS_TOOL.name),
         { LayerListToolModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory67)
        val beanFactory68 = BeanDefinition<LayerListToolIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.LAYERS_TOOL.name),
         { LayerListToolIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory68)
        // LAYERS and LAYERS_TOOL are different strings. Although the names overlap, the two
        // triples stay separate keys.
        val beanFactory69 = BeanDefinition<LayersView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.LAYERS.name),
         { LayersView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory69)
        val beanFactory70 = BeanDefinition<LayersModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.LAYERS.name),
         { LayersModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory70)
        val beanFactory71 = BeanDefinition<LayersIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.LAYERS.name),
         { LayersIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory71)
        // LAYERS_LEGEND triple, likewise separate from both LAYERS and LAYERS_TOOL by its full
        // qualifier string.
        val beanFactory72 = BeanDefinition<LayersLegendView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.LAYERS_LEGEND.name),
         { LayersLegendView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory72)
        val beanFactory73 = BeanDefinition<LayersLegendModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.LAYERS_LEGEND.name),
         { LayersLegendModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory73)
        val beanFactory74 = BeanDefinition<LayersLegendIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.LAYERS_LEGEND.name),
         { LayersLegendIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory74)
        // DROP_POINT registers an MviFragment view with its model and intent, each built with no
        // constructor arguments.
        val beanFactory75 = BeanDefinition<DropPointView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.DROP_POINT.name),
         { DropPointView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory75)
        val beanFactory76 = BeanDefinition<DropPointModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.DROP_POINT.name),
         { DropPointModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory76)
        val beanFactory77 = BeanDefinition<DropPointIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.DROP_POINT.name),
         { DropPointIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory77)
        // The REPORT_FORM qualifier is the string REPORT_FORM, not a prefix match for
        // REPORT_FORM_LIST. Koin compares qualifiers as whole values, so the two never overlap.
        val beanFactory78 = BeanDefinition<ReportFormView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.REPORT_FORM.name),
         { ReportFormView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory78)
        val beanFactory79 = BeanDefinition<ReportFormModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.REPORT_FORM.name),
         { ReportFormModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory79)
        val beanFactory80 = BeanDefinition<ReportFormIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.REPORT_FORM.name),
         { ReportFormIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory80)
        // MULTI_ITEM_DETAILS triple in the usual view, model, intent order.
        val beanFactory81 = BeanDefinition<MultiItemDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MULTI_ITEM_DETAILS.name),
         { MultiItemDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory81)
        val beanFactory82 = BeanDefinition<MultiItemDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MULTI_ITEM_DETAILS.name),
         { MultiItemDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory82)
        val beanFactory83 = BeanDefinition<MultiItemDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MULTI_ITEM_DETAILS.name),
         { MultiItemDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory83)
        // REPORT_DETAILS triple, keyed separately from REPORT_FORM and REPORT_FORM_LIST.
        val beanFactory84 = BeanDefinition<ReportDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.REPORT_DETAILS.name),
         { ReportDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory84)
        val beanFactory85 = BeanDefinition<ReportDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.REPORT_DETAILS.name),
         { ReportDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory85)
        val beanFactory86 = BeanDefinition<ReportDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.REPORT_DETAILS.name),
         { ReportDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory86)
        // MAP_ELEMENT_DETAILS is the last screen whose view is keyed by MviFragment. That makes 22
        // such views in total.
        val beanFactory87 = BeanDefinition<MapElementDetailsView>(
         module.rootScope,
         MviFragment::class,
         named(Screen.MAP_ELEMENT_DETAILS.name),
         { MapElementDetailsView() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory87)
        val beanFactory88 = BeanDefinition<MapElementDetailsModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.MAP_ELEMENT_DETAILS.name),
         { MapElementDetailsModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory88)
        val beanFactory89 = BeanDefinition<MapElementDetailsIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.MAP_ELEMENT_DETAILS.name),
         { MapElementDetailsIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory89)
        // SYNC_STATUS_SYNCHRONIZING keys its view by MviDialogFragment. A caller resolving this
        // screen's view must ask for that base type, not MviFragment or MviBottomSheetDialog.
        val beanFactory90 = BeanDefinition<SyncStatusSynchronizingDialog>(
         module.rootScope,
         MviDialogFragment::class,
         named(Screen.SYNC_STATUS_SYNCHRONIZING.name),
         { SyncStatusSynchronizingDialog() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory90)
        // The model under SYNC_STATUS_SYNCHRONIZING uses the ordinary MviModel key. The intent
        // below uses MviIntent.
        val beanFactory91 = BeanDefinition<SyncStatusSynchronizingModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.SYNC_STATUS_SYNCHRONIZING.name),
         { SyncStatusSynchronizingModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory91)
        val beanFactory92 = BeanDefinition<SyncStatusSynchronizingIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.SYNC_STATUS_SYNCHRONIZING.name),
         { SyncStatusSynchronizingIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory92)
        // SYNC_STATUS_COMPLETE is the second and final view keyed by MviDialogFragment, with its
        // own qualifier string SYNC_STATUS_COMPLETE.
        val beanFactory93 = BeanDefinition<SyncStatusCompleteDialog>(
         module.rootScope,
         MviDialogFragment::class,
         named(Screen.SYNC_STATUS_COMPLETE.name),
         { SyncStatusCompleteDialog() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory93)
        val beanFactory94 = BeanDefinition<SyncStatusCompleteModel>(
         module.rootScope,
         MviModel::class,
         named(Screen.SYNC_STATUS_COMPLETE.name),
         { SyncStatusCompleteModel() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        module.rootScope.save(beanFactory94)
        val beanFactory95 = BeanDefinition<SyncStatusCompleteIntent>(
         module.rootScope,
         MviIntent::class,
         named(Screen.SYNC_STATUS_COMPLETE.name),
         { SyncStatusCompleteIntent() },
         Kind.Factory, 
         emptyList(), 
         module.makeOptions(false)
        )
        // This is the 95th and final save. The total is 4 singletons, 2 placeholder factories, 14
        // factories for the 7 view-less screens, and 75 for the 25 screens with a view (22
        // MviFragment, 1 MviBottomSheetDialog, 2 MviDialogFragment). A new screen needs a Screen
        // constant not yet used here; reusing a name for the same base type would clash on save.
        module.rootScope.save(beanFactory95)
    }
}
