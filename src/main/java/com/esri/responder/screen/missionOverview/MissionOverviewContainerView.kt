/*
 * Hosts one mission's overview as a fragment with a bottom navigation bar that switches among four
 * destination stacks: map areas, details, members and teams, and materials. In onViewCreated it
 * attaches the bar's selection listener, registers every stack with the mission ID from the
 * fragment arguments, and then shows the selected stack, which starts at map areas. Each render
 * switches between the loading container and the fragment container and sets the badge counts on
 * the maps and resources items.
 */
package com.esri.responder.screen.missionOverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviDestinationStackCoordinatorFragment
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.setupBadge
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MissionOverviewContainerView :
    MviDestinationStackCoordinatorFragment<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action>() {
    override val toolbarState: NavigationHostActivity.ToolbarState? = null

    /**
     * This field is shared by the bar listener and onViewCreated. Its initial value makes the
     * first showNavDestinationStack call open the map areas stack.
     */
    private var currentNavDestinationStack: Screen = Screen.MISSION_MAP_AREAS

    /**
     * The ID is looked up from the inflated view on every read. Reading it before a view exists
     * makes requireView throw.
     */
    override val containerId: Int
        get() = requireView().findViewById<FrameLayout>(R.id.mission_overview_fragment_container).id

    /**
     * Both collaborators come from Koin under the same MISSION_OVERVIEW qualifier. Only the first
     * one gets the mission ID as a parameter, and that value is null when the fragment has no
     * arguments.
     */
    override fun createMviComponent() = MviFragment.MviComponent<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action>(
        getKoin().get(
            named(Screen.MISSION_OVERVIEW.name)
        ) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
        getKoin().get(
            named(Screen.MISSION_OVERVIEW.name)
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mission_overview_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<BottomNavigationView>(R.id.mission_overview_bottomNavigationView)
            .setOnNavigationItemSelectedListener { menuItem ->
                currentNavDestinationStack = when (menuItem.itemId) {
                    R.id.mission_home_menu_item_maps -> Screen.MISSION_MAP_AREAS
                    R.id.mission_home_menu_item_details -> Screen.MISSION_DETAILS
                    R.id.mission_home_menu_item_teams -> Screen.MISSION_MEMBERS_AND_TEAMS
                    R.id.mission_home_menu_item_resources -> Screen.MISSION_MATERIALS
                    else -> Screen.MISSION_MAP_AREAS
                }

                showNavDestinationStack(currentNavDestinationStack)
                // Returning true tells the bar to show the tapped item as selected.
                return@setOnNavigationItemSelectedListener true
            }

        // The stacks are registered before the first showNavDestinationStack call, so the stack it
        // shows already has its arguments.
        setupViewStacks()

        showNavDestinationStack(currentNavDestinationStack)
    }

    override fun render(viewState: MissionOverviewContainerModel.ViewState) {
        // The two containers are mutually exclusive. While isRefreshing is true only the loading
        // container is visible; otherwise only the fragment container is.
        requireView().findViewById<ConstraintLayout>(R.id.mission_overview_loading_container).isVisible =
            viewState.isRefreshing

        requireView().findViewById<FrameLayout>(R.id.mission_overview_fragment_container).isVisible =
            !viewState.isRefreshing

        // Badges are reset from the view state on every render, so a count that changes is picked
        // up on the next state.
        setupBottomNavigationBadge(viewState.mapAreasUpdateCount, viewState.resourcesUpdateCount)
    }

    private fun setupBottomNavigationBadge(mapAreasUpdateCount: Int, resourcesUpdateCount: Int) {
        requireView().findViewById<BottomNavigationView>(R.id.mission_overview_bottomNavigationView)
            .apply {
                // Each setupBadge call sets the badge of one menu item. The maps item gets the map
                // area count and the resources item gets the resources count.
                setupBadge(this, R.id.mission_home_menu_item_maps, mapAreasUpdateCount)
            }

        requireView().findViewById<BottomNavigationView>(R.id.mission_overview_bottomNavigationView)
            .apply {
                setupBadge(this, R.id.mission_home_menu_item_resources, resourcesUpdateCount)
            }
    }

    private fun setupViewStacks() {
        // The ID is read once and copied into each stack's bundle. It is null if the fragment has
        // no arguments.
        val missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)

        initializeNavDestinationStack(
            Screen.MISSION_MAP_AREAS,
            bundleOf().apply {
                putScreenArgs(
                    Screen.Args.MISSION_ID,
                    missionId
                )
            },
            setOf(Screen.MISSION_MAP_AREAS)
        )

        initializeNavDestinationStack(
            Screen.MISSION_DETAILS,
            bundleOf().apply {
                putScreenArgs(
                    Screen.Args.MISSION_ID,
                    missionId
                )
            },
            setOf(Screen.MISSION_DETAILS)
        )

        // This is the only stack whose screen set has two entries: MEMBER_DETAILS as well as its
        // root screen.
        initializeNavDestinationStack(
            Screen.MISSION_MEMBERS_AND_TEAMS,
            bundleOf().apply {
                putScreenArgs(
                    Screen.Args.MISSION_ID,
                    missionId
                )
            },
            setOf(
                Screen.MISSION_MEMBERS_AND_TEAMS,
                Screen.MEMBER_DETAILS
            )
        )

        initializeNavDestinationStack(
            Screen.MISSION_MATERIALS,
            bundleOf().apply {
                putScreenArgs(
                    Screen.Args.MISSION_ID,
                    missionId
                )
            },
            setOf(Screen.MISSION_MATERIALS)
        )
    }
}
