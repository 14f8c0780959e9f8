/*
 * Hosts the About screen: it inflates the layout, fills the attribution line with a clickable link
 * and embeds AboutPreferenceView as a child fragment in the about_content container. Its own
 * render only sets the toolbar state, while the embedded preference fragment handles the link
 * actions.
 */
package com.esri.responder.screen.settings.about

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class AboutView : MviFragment<AboutModel.ViewState, AboutIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun createMviComponent(): MviFragment.MviComponent<AboutModel.ViewState, AboutIntent.Action> {
        return MviFragment.MviComponent(
            getKoin().get(named(Screen.SETTINGS_ABOUT.name)),
            getKoin().get(named(Screen.SETTINGS_ABOUT.name))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this viewPort
        val rootView = inflater.inflate(R.layout.settings_about_layout, container, false)

        // configure attribution
        rootView.findViewById<TextView>(R.id.about_powered_by_textView).apply {
            // The powered_by resource is formatted with the SDK link text and then parsed as HTML,
            // so the link markup becomes a clickable span.
            text = HtmlCompat.fromHtml(
                getString(R.string.powered_by, getString(R.string.arcgis_runtime_sdk_link)),
                HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Without LinkMovementMethod the span is drawn, but taps on it do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Using childFragmentManager ties the preference list's lifecycle to this fragment;
        // commit() is asynchronous, so the child is not yet attached when rootView is returned.
        childFragmentManager.beginTransaction()
            .replace(R.id.about_content, AboutPreferenceView())
            .commit()

        return rootView
    }

    override fun render(viewState: AboutModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
            false,
            getString(R.string.settings),
            getString(R.string.about_mission_responder),
            true,
            showSettingsButton = false
        )
    }
}
