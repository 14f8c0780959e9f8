/*
 * Hosts the layers tool screen inside the shared map. It reads the mission id from its arguments,
 * gets its model and intent from Koin under the LAYERS_TOOL name, and builds a two-tab pager of
 * layers and legend fragments. The host must call setSharedMapViews before the view is created,
 * because onViewCreated resets the shared buttons and half-expands the shared bottom sheet. Each
 * rendered state replaces the toolbar state with the mission title and a fixed subtitle.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersView
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class LayersToolView : MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action>(),
                                SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated, so the value is
     * ready when it is handed to both child pages.
     */
    private lateinit var missionId: String

    /**
     * Set only through setSharedMapViews, and reading it in onViewCreated before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedMapViews: SharedMapViews
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The !! throws when the fragment has no arguments bundle.
        missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)!!
    }

    override fun createMviComponent(): MviComponent<LayersToolModel.ViewState, LayersToolIntent.Action> {
        // Both lookups use the same LAYERS_TOOL qualifier. The model also receives the mission id
        // as a Koin parameter, read again from arguments rather than from the missionId field.
        val model = getKoin().get<MviModel<LayersToolModel.ViewState, LayersToolIntent.Action>>(
            named(Screen.LAYERS_TOOL.name)
        ) {
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)
            )
        }

        val intent = getKoin().get<MviIntent<LayersToolIntent.Action>>(named(Screen.LAYERS_TOOL.name))

        return MviComponent(model, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.layers_tool_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Puts the shared floating buttons back to their default state and opens the shared panel
        // half way as this screen appears.
        with(sharedMapViews) {
            sharedFABs.resetDefaultState()
            sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        val viewPager = requireView().findViewById<ViewPager2>(R.id.layers_tool_viewPager)
        // Each child page gets its own arguments bundle with the same mission id, plus the same
        // shared map views object as this screen.
        viewPager.adapter = LayersPagerAdapter(requireActivity(),
                                               LayersView().apply {
                                                   arguments = Bundle().apply {
                                                       putScreenArgs(Screen.Args.MISSION_ID, missionId)
                                                   }

                                                   setSharedMapViews(sharedMapViews)
                                               },
                                               LegendView().apply {
                                                   arguments = Bundle().apply {
                                                       putScreenArgs(Screen.Args.MISSION_ID, missionId)
                                                   }

                                                   setSharedMapViews(sharedMapViews)
                                               })

        // Tab titles follow the adapter's order, with Layers for 0 and Legend for 1, so both lists
        // must change together if pages are added or moved.
        TabLayoutMediator(requireView().findViewById(R.id.layers_tool_tabLayout),
                          requireView().findViewById(R.id.layers_tool_viewPager)) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.layers)
                1 -> getString(R.string.legend)
                else -> throw IllegalArgumentException("Unknown viewPager position")
            }
        }.attach()
    }

    override fun render(viewState: LayersToolModel.ViewState) {
        // Only the toolbar state field is set here, and the settings button and connection status
        // are always requested.
        toolbarState = NavigationHostActivity.ToolbarState(title = viewState.missionTitle,
                                                           subTitle = getString(R.string.mission_layers),
                                                           showSettingsButton = true,
                                                           showConnectionStatus = true)
    }

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }
}
