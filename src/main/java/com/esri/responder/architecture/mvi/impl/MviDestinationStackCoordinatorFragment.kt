/*
 * Keeps several independent back stacks of screens, each keyed by a root destination, and shows
 * the top of the selected stack by swapping the child fragment in one container view. A stack must
 * be set up with initializeNavDestinationStack before showNavDestinationStack or showDestination
 * uses it; that call records the root entry and which destinations the stack accepts. Each root
 * has two parallel stacks, one of (destination, args) entries and one of the fragment instances
 * made for them, and every push and pop touches both so their depths stay equal. Fragments come
 * from Koin by destination name unless the cached top entry matches. Results sent back with a pop
 * wait in a string-keyed map until read once.
 */
package com.esri.responder.architecture.mvi.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.esri.responder.architecture.coordinator.Coordinator
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.CoordinatorNavigator.Destination
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import java.util.Stack
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

abstract class MviDestinationStackCoordinatorFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    MviFragment<ViewState, Action>(), Coordinator {
    /**
     * Id of the view whose content loadFragment replaces on every navigation.
     */
    abstract val containerId: Int

    /**
     * Per stack root, the destinations showDestination accepts; any other destination leaves the
     * stack unchanged and returns false.
     */
    private val navStackAllowDestinationsMap = mutableMapOf<Destination, Set<Destination>>()

    /**
     * Per root, the (destination, args) history that back navigation and stack switching read to
     * rebuild the visible screen.
     */
    private val bottomNavFragmentMap = mutableMapOf<Destination, Stack<Pair<Destination, Bundle?>>>()
    /**
     * Fragment instances kept at the same depth as the history above, so its top can be reused
     * instead of created again.
     */
    private val bottomNavFragmentCacheMap =
        mutableMapOf<Destination, Stack<Pair<Destination, Fragment>>>()
    /**
     * Holds values from showPreviousDestinationWithResult until getNavigationResult reads and
     * removes them.
     */
    private val resultMap = mutableMapOf<String, Any>()

    /**
     * Stays null until initializeNavDestinationStack runs with setAsCurrentStack or
     * showNavDestinationStack runs; the methods that unwrap it with !! throw before then.
     */
    private var currentNavStack: Destination? = null

    override fun start() {
    }

    override fun onStart() {
        super.onStart()
        MainCoordinator.pushCoordinator(this)
        start()
    }

    override fun onStop() {
        super.onStop()
        childFragmentManager.fragments.forEach {
            it.onStop()
        }
    }

    override fun showDestination(destination: Destination, args: Bundle?): Boolean {
        // Needs a current stack and its allowed set to exist.
        val isAllowed = navStackAllowDestinationsMap[currentNavStack!!]!!.contains(destination)
        if (isAllowed) {
            val fragment = getFragmentForStackDestination(currentNavStack!!, destination, args)
            loadFragment(fragment)
            bottomNavFragmentMap[currentNavStack]!!.push(Pair(destination, args))
            bottomNavFragmentCacheMap[currentNavStack]!!.push(Pair(destination, fragment))
        }
        return isAllowed
    }

    override fun showPreviousDestination(): Boolean {
        // Nothing to go back to on the initial destination of the stack
        if (currentNavStack != null && bottomNavFragmentMap[currentNavStack!!]!!.size <= 1) {
            return false
        }

        // For stack [A, B, C], this drops C, peeks B and reuses B's cached fragment when its
        // arguments still match.
        bottomNavFragmentMap[currentNavStack!!]!!.pop()
        bottomNavFragmentCacheMap[currentNavStack!!]!!.pop()
        val lastDestination = bottomNavFragmentMap[currentNavStack!!]!!.peek()
        val fragment = getFragmentForStackDestination(
            currentNavStack!!,
            lastDestination.first,
            lastDestination.second
        )

        loadFragment(fragment)
        return true
    }

    override fun <T> showPreviousDestinationWithResult(key: String, value: T): Boolean {
        if (currentNavStack != null && bottomNavFragmentMap[currentNavStack!!]!!.size <= 1) {
            return false
        }

        // Stored before the pop; a later call with the same key overwrites the value.
        resultMap[key] = value as Any

        bottomNavFragmentMap[currentNavStack!!]!!.pop()
        bottomNavFragmentCacheMap[currentNavStack!!]!!.pop()
        val lastDestination = bottomNavFragmentMap[currentNavStack!!]!!.peek()
        val fragment = getFragmentForStackDestination(
            currentNavStack!!,
            lastDestination.first,
            lastDestination.second
        )

        loadFragment(fragment)
        return true
    }

    /**
     * Resumes at once. Reading removes the key, so a second read returns null.
     */
    override suspend fun <T> getNavigationResult(key: String): T? = suspendCoroutine { continuation ->
        val result = resultMap[key] as? T
        resultMap.remove(key)
        continuation.resume(result)
    }

    fun initializeNavDestinationStack(
        stackDestination: Destination,
        args: Bundle?,
        destinationsAllowedInStack: Set<Destination>,
        setAsCurrentStack: Boolean = false
    ) {
        // Calling again for a root that already has entries does nothing, so its history, allowed
        // set and the current stack stay as they are.
        if (bottomNavFragmentMap[stackDestination]?.isNotEmpty() == true) {
            return
        }

        if (setAsCurrentStack) {
            currentNavStack = stackDestination
        }

        bottomNavFragmentMap[stackDestination] = Stack()
        bottomNavFragmentCacheMap[stackDestination] = Stack()
        // The cache stack was just emptied, so this always gets a new fragment from Koin.
        val fragment = getFragmentForStackDestination(stackDestination, stackDestination, args)
        bottomNavFragmentMap[stackDestination]!!.push(Pair(stackDestination, args))
        bottomNavFragmentCacheMap[stackDestination]!!.push(Pair(stackDestination, fragment))
        navStackAllowDestinationsMap[stackDestination] = destinationsAllowedInStack
    }

    fun showNavDestinationStack(stackDestination: Destination) {
        if (!bottomNavFragmentMap.containsKey(stackDestination)) {
            // Fails fast when the root was never initialized.
            throw Exception("Need to call addBottomNavDestination at least once prior")
        }

        currentNavStack = stackDestination

        // Shows the top of that stack, so switching back to a root resumes where it was left.
        val lastDestination = bottomNavFragmentMap[currentNavStack!!]!!.peek()
        val fragment = getFragmentForStackDestination(
            currentNavStack!!,
            lastDestination.first,
            lastDestination.second
        )

        loadFragment(fragment)
    }

    fun getCurrentStackDestination(): Destination? {
        return currentNavStack
    }

    /**
     * With the default, [A, B, C] becomes [A]; with false it becomes empty. Nothing is reloaded on
     * screen.
     */
    fun clearNavDestinationStack(stackDestination: Destination, keepInitialDestination: Boolean = true) {
        var initialSize = 0

        if (keepInitialDestination) {
            initialSize = 1
        }

        // Pop until only the initial destination is left, or nothing if it isn't kept
        while (bottomNavFragmentMap[stackDestination]!!.size > initialSize) {
            bottomNavFragmentMap[stackDestination]!!.pop()
            bottomNavFragmentCacheMap[stackDestination]!!.pop()
        }
    }

    private fun getFragmentForStackDestination(stackDestination: Destination, destination: Destination, args: Bundle?): Fragment {
        if (destination !is Screen) {
            throw Exception("Show destination only implemented for Screen right now!")
        } else {
            // Reuse the cached fragment on top of the stack when its destination and arguments match
            if (bottomNavFragmentCacheMap.containsKey(stackDestination)) {
                 if (bottomNavFragmentCacheMap[stackDestination]!!.isNotEmpty()) {
                     // Bundle does not override equals, so the arguments match only when they are
                     // the same instance or both null.
                     if (bottomNavFragmentCacheMap[stackDestination]!!.peek().first == destination &&
                         bottomNavFragmentCacheMap[stackDestination]!!.peek().second.arguments == args) {
                         return bottomNavFragmentCacheMap[currentNavStack]!!.peek().second
                     }
                 }
            }
            // A fragment must be registered in Koin under the destination's name, and it receives
            // args as its parameter.
            val qualifier: Qualifier = named(destination.name)
            return getKoin().get<MviFragment<*, *>>(qualifier) { parametersOf(args) }
        }
    }

    private fun loadFragment(fragment: Fragment) {
        // replace removes whatever fragment the container holds, and commit runs the change
        // asynchronously.
        childFragmentManager.beginTransaction().apply {
            replace(
                containerId,
                fragment
            )
            commit()
        }
    }
}
