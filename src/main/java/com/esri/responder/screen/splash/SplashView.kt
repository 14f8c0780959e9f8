/*
 * Shows the splash screen as an MVI fragment: a tap on the sign-in button sends a SignIn action,
 * and render draws each view state. When the state holds a signed-in member, the status text fades
 * in while the logo fades out, and the end of the text fade moves on to the mission list. Without
 * a member, the screen shows either the sign-in button or the plain logo.
 */
package com.esri.responder.screen.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class SplashView : MviFragment<SplashModel.ViewState, SplashIntent.Action>() {

    /**
     * Assigned only in render, so reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Both constructor arguments are resolved from Koin under the qualifier made from the SPLASH
     * screen name; each get() takes its type from the parameter it fills.
     */
    override fun createMviComponent(): MviComponent<SplashModel.ViewState, SplashIntent.Action> =
        MviComponent(getKoin().get(named(Screen.SPLASH.name)), getKoin().get(named(Screen.SPLASH.name)))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.splash_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.splash_screen_enterprise_login_button).setOnClickListener {
            performAction(SplashIntent.Action.SignIn)
        }
    }

    override fun render(viewState: SplashModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(false)

        // Set first from the flag, then overridden in the signed-in branch to INVISIBLE, which
        // hides the button but keeps its layout space.
        requireView().findViewById<ConstraintLayout>(R.id.splash_screen_enterprise_login_button).visibility = if (viewState.showSignInButton) View.VISIBLE else View.GONE

        viewState.showSignedInStatus.getValue({ member ->
            requireView().findViewById<ConstraintLayout>(R.id.splash_screen_enterprise_login_button).visibility = View.INVISIBLE

            requireView().findViewById<TextView>(R.id.splash_screen_status_textView).apply {
                text = getString(R.string.signing_in_as, member.userName)

                // Starting at alpha 0 makes the two-second fade begin fully transparent, even if
                // an earlier render left the text visible.
                alpha = 0f
                visibility = View.VISIBLE

                animate().alpha(1f).setDuration(2000).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The animation can end after the fragment's view is destroyed or rebuilt;
                        // these checks stop it from touching a detached or newer view and from
                        // navigating from it.
                        val root = view ?: return
                        if (root.findViewById<TextView>(R.id.splash_screen_status_textView) !== this@apply) return
                        root.findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).visibility = View.INVISIBLE

                        MainCoordinator.showDestination(Screen.MISSION_LIST, Bundle().apply {
                            putSerializable("screen", Screen.MISSION_LIST)
                        })
                    }
                })
            }

            // The logo fades over 1000 ms, half the text's 2000 ms, so it is already transparent
            // when the end listener hides it.
            requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).animate().alpha(0f).setDuration(1000)

        }, {
            // Not signed in: show the sign-in button if requested, otherwise show the Esri logo.
            if (viewState.showSignInButton) {
                requireView().findViewById<ConstraintLayout>(R.id.splash_screen_enterprise_login_button).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.splash_screen_status_textView).visibility = View.INVISIBLE
                // Alpha is reset because an earlier signed-in render may have faded the logo to 0.
                requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).alpha = 1f
                requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).visibility = View.VISIBLE
            }
        })
    }
}
