/*
 * Swaps child fragments into one container while a shared set of map views stays on screen,
 * keeping a separate stack of ScreenData for each bottom navigation item. For MESSAGES, TASKS and
 * REPORT_FORMS, the bottom entry of a stack is a root screen set by setBottomNavigationItem, and
 * showDestination pushes map tool screens above it; the NONE stack has no root and can empty
 * completely. Back navigation pops the current stack and reloads its new top fragment; on reaching
 * a root it rechecks that item's menu entry. Results travel through resultMap and can be read once
 * with getNavigationResult. initSharedMapViews must run before start, and map state saved in
 * onStop is restored by whichever of the two runs first.
 */
package com.esri.responder.architecture.coordinator.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.responder.architecture.coordinator.Coordinator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.ServerSettings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.Stack

/**
 *  Handles navigation between Screens that share the same map views,
 *  keeping a back stack per bottom navigation item.
 */
abstract class SharedMapViewsCoordinator<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    MviFragment<ViewState, Action>(),
    Coordinator {

    /**
     * Fragments implementing this receive the shared views when Koin creates them and again
     * whenever saved map state is restored.
     */
    interface SharedMapScreen {
        fun setSharedMapViews(sharedMapViews: SharedMapViews)
    }

    /**
     * Id of the view whose content loadFragment replaces and resetDefaultState clears.
     */
    abstract val containerId: Int

    /**
     * Read by onStop, start and every screen creation, so it must be assigned through
     * initSharedMapViews before any of them run or the lateinit access throws.
     */
    lateinit var sharedMapViews: SharedMapViews

    /**
     * showDestination pushes only these screens onto a stack; any other destination is recorded
     * and reported as not handled.
     */
    private val mapToolScreens = listOf(
        Screen.MEMBER_DETAILS,
        Screen.CREATE_GEOMESSAGE,
        Screen.TASK_DETAILS,
        Screen.BASEMAP_SELECT,
        Screen.LAYERS_TOOL,
        Screen.MEASURE,
        Screen.DROP_POINT,
        Screen.GEOMESSAGE_DETAILS,
        Screen.MULTI_ITEM_DETAILS,
        Screen.REPORT_DETAILS,
        Screen.MAP_ELEMENT_DETAILS
    )

    /**
     * The fragment instance is stored with its screen so going back reshows the same fragment
     * rather than building a new one.
     */
    private data class ScreenData(val screen: Screen, val args: Bundle?, val fragment: Fragment)

    enum class BottomNavItem { MESSAGES, TASKS, REPORT_FORMS, NONE }

    /**
     * Starts at NONE and selects which stack showDestination and both back methods act on.
     */
    private var currentBottomNavItem = BottomNavItem.NONE

    /**
     * Every enum value, NONE included, gets a stack at construction, so the `!!` lookups
     * throughout never meet a missing key.
     */
    private val bottomNavStackMap =
        mutableMapOf<BottomNavItem, Stack<ScreenData>>().apply {
            BottomNavItem.values().forEach { bottomNavItem ->
                this[bottomNavItem] = Stack()
            }
        }

    /**
     * Filled only by setBottomNavigationItem; read in reverse by the bottom navigation listener to
     * turn a menu item id back into a BottomNavItem.
     */
    private val bottomNavMenuMap = mutableMapOf<BottomNavItem, Int>()

    /**
     * Entries are written just before a back navigation and removed on their first read.
     */
    private val resultMap = mutableMapOf<String, Any>()

    private var nonSharedMapDestination: CoordinatorNavigator.Destination? = null

    /**
     * Set once and not cleared in this class, so only the first start switches location tracking
     * to active.
     */
    private var isCoordinatorRunning = false

    /**
     * Set by loadFragment and cleared by resetDefaultState, which uses it to skip the removal
     * transaction when nothing is shown.
     */
    private var isShowingFragment = false

    /**
     * Map and map view state saved in onStop, restored once the shared map views are
     * available again.
     */
    private var savedStateData: Pair<ArcGISMap?, Bundle>? = null

    /**
     * Set to true when returning to SharedMapViewsCoordinator after a report has been sent,
     * so the previous destination is shown on the next start.
     */
    companion object {
        /**
         * Kept on the companion, so it is shared by all instances; start reads it and clears it
         * before going back one step.
         */
        var returnedFromCompletedReport = false
    }

    /**
     *  Initialize this coordinator with available SharedMapViews.
     *  This must be called prior to coordinator transitions, since the screens it creates
     *  are given these views.
     */
    fun initSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews

        /**
         * If we have saved the state, we need to hand the views to the fragments of all stacks again
         */
        savedStateData?.let {
            // Puts back the map and view state captured in onStop before any screen uses the
            // views.
            this.sharedMapViews.restoreState(it.first, it.second)
            // Fragments on every stack, not just the visible one, may be shown again later, so
            // each SharedMapScreen is handed the new views.
            bottomNavStackMap.values.forEach { stack ->
                stack.forEach { screenData ->
                    val fragment = screenData.fragment
                    if (fragment is SharedMapScreen) {
                        fragment.setSharedMapViews(sharedMapViews)
                    }
                }
            }
        }
        // Cleared so the restore in start does not apply the same saved state a second time.
        savedStateData = null
    }

    override fun onStart() {
        super.onStart()
        start()
    }

    override fun onStop() {
        // Captured before super.onStop so the map views still hold their current state.
        savedStateData = sharedMapViews.saveState()
        super.onStop()
    }

    private fun getFragmentDestination(
        destination: CoordinatorNavigator.Destination,
        args: Bundle?
    ): Fragment {
        // Screens are resolved from Koin by their enum name, with args passed as a parameter; any
        // destination that is not a Screen throws.
        return when (destination) {
            is Screen -> {
                getKoin().get<MviFragment<*, *>>(qualifier = named(destination.name)) {
                    parametersOf(args)
                }.apply {
                    (this as? SharedMapScreen)?.setSharedMapViews(sharedMapViews)
                }
            }
            else -> throw Exception("getFragmentForMapDestination: only implemented for Screen right now!")
        }
    }

    private fun loadFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // replace removes whatever fragment is currently in the container, so only one screen is
        // visible at a time.
        transaction.replace(containerId, fragment)
        transaction.commit()
        isShowingFragment = true
    }

    fun setBottomNavigationItem(
        item: BottomNavItem,
        screen: Screen,
        args: Bundle?,
        itemId: Int
    ) {
        // Acts only on an empty stack, so the root is built once; later calls for the same item
        // are ignored, including a different itemId.
        if (bottomNavStackMap[item]!!.isEmpty()) {
            bottomNavStackMap[item]!!.clear()
            bottomNavStackMap[item]!!.push(
                ScreenData(
                    screen,
                    args,
                    getFragmentDestination(screen, args)
                )
            )
            bottomNavMenuMap[item] = itemId
        }
    }

    /**
     * Resetting keeps firstElement of every item stack, which throws on an empty Stack, so
     * MESSAGES, TASKS and REPORT_FORMS each need a root from setBottomNavigationItem first.
     */
    fun resetAndShowCurrentBottomNavigationItem() {
        BottomNavItem.values().forEach {
            resetBottomNavStack(it)
        }
        if (currentBottomNavItem == BottomNavItem.NONE) {
            resetDefaultState()
            sharedMapViews.uncheckAllMenuItems()
        } else {
            loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)
            bottomNavMenuMap[currentBottomNavItem]?.let {
                sharedMapViews.checkItem(it)
            }
        }
    }

    /**
     * Other items are cut back to their roots. Tapping the item already shown also cuts it back,
     * for example [root, detail] becomes [root], and the root is reloaded.
     */
    fun showBottomNavigationItem(item: BottomNavItem) {
        if (item != BottomNavItem.NONE) {
            BottomNavItem.values().forEach {
                if (it != item) {
                    resetBottomNavStack(it)
                }
            }

            if (currentBottomNavItem == item) {
                if (bottomNavStackMap[item]!!.size > 1) {
                    resetBottomNavStack(item)
                }
            }

            loadFragment(bottomNavStackMap[item]!!.peek().fragment)
        } else {
            BottomNavItem.values().forEach {
                resetBottomNavStack(it)
            }

            resetDefaultState()
        }

        // Set after the switch, so for NONE it repeats the NONE already written by
        // resetDefaultState.
        currentBottomNavItem = item
    }

    /**
     * Item stacks keep only their bottom entry, while NONE, which has no root, is emptied.
     */
    private fun resetBottomNavStack(bottomNavItem: BottomNavItem) {
        val stack = bottomNavStackMap[bottomNavItem]!!
        if (bottomNavItem != BottomNavItem.NONE) {
            val firstElement = stack.firstElement()
            stack.clear()
            stack.push(firstElement)
        } else {
            stack.clear()
        }
        bottomNavStackMap[bottomNavItem] = stack
    }

    private fun resetDefaultState() {
        // Removes every child fragment in one transaction, leaving only the shared map views
        // visible.
        if (isShowingFragment) {
            val transaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.forEach {
                transaction.remove(it)
            }
            transaction.commit()
            isShowingFragment = false
        }

        currentBottomNavItem = BottomNavItem.NONE

        // Reapplies the toolbar state when one exists, so it matches the map-only view.
        toolbarState?.let {
            updateToolbarState(toolbarState = it)
        }

        // Resetting the shared views themselves comes last, after the fragments and the current
        // item are cleared.
        sharedMapViews.resetDefaultState()
    }

    override fun start() {
        // Registers this coordinator with MainCoordinator before any navigation happens during
        // start.
        MainCoordinator.pushCoordinator(this)

        // when we return from a completed report, we will want to bring up the previous destination
        if (returnedFromCompletedReport) {
            returnedFromCompletedReport = false
            // The flag is cleared first, so this single step back runs only once per completed
            // report.
            showPreviousDestination()
        }
        // Same restore as in initSharedMapViews; the block runs only if onStop saved state that
        // initSharedMapViews has not consumed yet.
        savedStateData?.let {
            this.sharedMapViews.restoreState(it.first, it.second)
            bottomNavStackMap.values.forEach { stack ->
                stack.forEach { screenData ->
                    val fragment = screenData.fragment
                    if (fragment is SharedMapScreen) {
                        fragment.setSharedMapViews(sharedMapViews)
                    }
                }
            }
        }
        savedStateData = null

        // Switch the AggregateServerMediator's location tracking to "active" once per run of this coordinator.
        if (!isCoordinatorRunning) {
            isCoordinatorRunning = true
            getKoin().get<AggregateServerMediator>().let {
                it.settings =
                    it.settings.reduceLocationTrackState(ServerSettings.LocationTrackState.ACTIVE)
            }
        }

        // Closing the shared panel clears the shown fragments and returns to NONE.
        sharedMapViews.sharedPanel.addPanelClosedListener {
            resetDefaultState()
        }

        // Looks up which item owns the tapped menu id; ids not in bottomNavMenuMap give null and
        // fall through to the empty branch.
        sharedMapViews.addOnShowBottomNavigationListener { menuItem ->
            val bottomNavItem =
                bottomNavMenuMap.entries.find { it.value == menuItem.itemId }?.key

            when (bottomNavItem) {
                BottomNavItem.MESSAGES -> showBottomNavigationItem(BottomNavItem.MESSAGES)
                BottomNavItem.TASKS -> showBottomNavigationItem(BottomNavItem.TASKS)
                BottomNavItem.REPORT_FORMS -> showBottomNavigationItem(BottomNavItem.REPORT_FORMS)
                // Nothing to show for NONE or an unknown menu item
                else -> {
                }
            }
        }
    }

    /**
     * Before a map tool screen is pushed, the current stack is cut back, so an item usually holds
     * its root plus one tool screen; NONE is emptied instead, so [A, B] then C gives [C], but [A]
     * then C gives [A, C].
     */
    override fun showDestination(destination: CoordinatorNavigator.Destination, args: Bundle?) =
        if (destination is Screen && mapToolScreens.contains(destination)) {
            when (currentBottomNavItem) {
                BottomNavItem.MESSAGES -> {
                    if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                        resetBottomNavStack(currentBottomNavItem)
                    }
                }
                BottomNavItem.TASKS -> {
                    // With TASKS at [root, TASK_DETAILS], a DROP_POINT push keeps the details
                    // screen, giving [root, TASK_DETAILS, DROP_POINT]; MEASURE in the same state
                    // gives [root, MEASURE]. REPORT_FORM is not in mapToolScreens, so only
                    // DROP_POINT meets this test.
                    val isRespondReportScreen =
                        bottomNavStackMap[currentBottomNavItem]!!.size == 2 &&
                                (destination == Screen.REPORT_FORM || destination == Screen.DROP_POINT) &&
                                bottomNavStackMap[currentBottomNavItem]!!.peek().screen == Screen.TASK_DETAILS
                    if (!isRespondReportScreen && bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                        resetBottomNavStack(currentBottomNavItem)
                    }
                }
                BottomNavItem.REPORT_FORMS -> {
                    if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                        resetBottomNavStack(currentBottomNavItem)
                    }
                }
                BottomNavItem.NONE -> {
                    if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                        resetBottomNavStack(currentBottomNavItem)
                    }
                }
            }
            bottomNavStackMap[currentBottomNavItem]!!.push(
                ScreenData(
                    destination,
                    args,
                    getFragmentDestination(destination, args)
                )
            )
            loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

            // true tells the caller the screen was shown inside the shared map container.
            true
        } else {
            nonSharedMapDestination = destination

            // false leaves the destination for the caller to show elsewhere.
            false
        }

    /**
     * For the three items, back pops one screen but never the root, and returns false at the root
     * so the caller can handle back itself; under NONE the last screen can be popped too.
     */
    override fun showPreviousDestination() =
        when (currentBottomNavItem) {
            BottomNavItem.MESSAGES -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {

                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    // Back at the root, the item's menu entry is checked again before its fragment
                    // is reloaded.
                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.MESSAGES]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }
                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    // Selections are cleared only after the root has been reloaded, so tool
                    // screens keep the map selection they showed.
                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        sharedMapViews.sharedMap.clearAllSelections()
                    }
                    true
                } else {
                    false
                }
            }
            BottomNavItem.TASKS -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.TASKS]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }

                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        sharedMapViews.sharedMap.clearAllSelections()
                    }

                    true
                } else {
                    false
                }
            }
            BottomNavItem.REPORT_FORMS -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.REPORT_FORMS]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }
                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        sharedMapViews.sharedMap.clearAllSelections()
                    }

                    true
                } else {
                    false
                }
            }
            BottomNavItem.NONE -> {
                // NONE has no root to protect, so even a single screen is popped; an emptied stack
                // returns to the default state.
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 0) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (!bottomNavStackMap[currentBottomNavItem]!!.isEmpty()) {
                        loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)
                    } else {
                        resetDefaultState()
                    }
                    true
                } else {
                    false
                }
            }
        }

    /**
     * Mirrors showPreviousDestination, but stores the result before loading the revealed fragment
     * so that screen can read it, and leaves map selections as they are.
     */
    override fun <T> showPreviousDestinationWithResult(key: String, value: T) =
        when (currentBottomNavItem) {
            BottomNavItem.MESSAGES -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {

                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.MESSAGES]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }
                    // Stored under the key, replacing any earlier value that was not yet read.
                    resultMap[key] = value as Any
                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    true
                } else {
                    false
                }
            }
            BottomNavItem.TASKS -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.TASKS]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }
                    resultMap[key] = value as Any
                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    true
                } else {
                    false
                }
            }
            BottomNavItem.REPORT_FORMS -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 1) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    if (bottomNavStackMap[currentBottomNavItem]!!.size == 1) {
                        bottomNavMenuMap[BottomNavItem.REPORT_FORMS]?.let {
                            sharedMapViews.checkItem(it)
                        }
                    }
                    resultMap[key] = value as Any
                    loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)

                    true
                } else {
                    false
                }
            }
            BottomNavItem.NONE -> {
                if (bottomNavStackMap[currentBottomNavItem]!!.size > 0) {
                    bottomNavStackMap[currentBottomNavItem]!!.pop()

                    // Under NONE the result is kept only if a screen is left to receive it. If the
                    // pop empties the stack, the value is dropped and the default state is
                    // restored.
                    if (!bottomNavStackMap[currentBottomNavItem]!!.isEmpty()) {
                        resultMap[key] = value as Any
                        loadFragment(bottomNavStackMap[currentBottomNavItem]!!.peek().fragment)
                    } else {
                        resetDefaultState()
                    }
                    true
                } else {
                    false
                }
            }
        }

    /**
     * Removes the entry as it reads it, so a second call for the same key returns null until a new
     * result is stored. The cast to T is unchecked, so a type mismatch shows up only where the
     * caller uses the value.
     */
    override suspend fun <T> getNavigationResult(key: String) =
        resultMap[key]?.let {
            resultMap.remove(key)
            it as T
        }
}
