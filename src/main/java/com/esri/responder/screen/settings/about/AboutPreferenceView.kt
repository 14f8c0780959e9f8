/*
 * Shows the About settings list and turns taps on its link rows into MVI actions that come back
 * through render as browser or email launches. A tap sends an AboutIntent.Action through
 * performAction, and render receives that action in the view state and opens the matching page or
 * builds a feedback email. The version and build summaries are fixed strings set once when the
 * preferences are created. The same values are written again into the feedback body, so the two
 * places must be changed together.
 */
package com.esri.responder.screen.settings.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.mvi.impl.MviPreferenceFragmentCompat
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class AboutPreferenceView : MviPreferenceFragmentCompat<AboutModel.ViewState, AboutIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun createMviComponent(): MviFragment.MviComponent<AboutModel.ViewState, AboutIntent.Action> {
        // Both Koin lookups use the SETTINGS_ABOUT qualifier, and each call resolves the type of
        // the MviComponent parameter it fills, so one name yields two different components.
        return MviFragment.MviComponent(
            getKoin().get(named(Screen.SETTINGS_ABOUT.name)),
            getKoin().get(named(Screen.SETTINGS_ABOUT.name))
        )
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run before the findPreference calls below, which find nothing until the XML is
        // loaded; the safe calls would then leave the summaries unset.
        setPreferencesFromResource(R.xml.settings_about, rootKey)

        // version
        findPreference<Preference>(getString(R.string.settings_app_version_key))?.summary = "21.1.2"

        // build number
        findPreference<Preference>(getString(R.string.settings_build_version_key))?.summary = 2152.toString()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys are compared against string resources, so a row's key in settings_about must match
        // its resource exactly or the tap falls to the else branch; returning true marks the click
        // as handled.
        return when (preference.key) {
            getString(R.string.settings_licensing_key) -> {
                performAction(AboutIntent.Action.ShowLicensing)
                true
            }
            getString(R.string.settings_contributors_key) -> {
                performAction(AboutIntent.Action.ShowContributors)
                true
            }
            getString(R.string.settings_acknowledgements_key) -> {
                performAction(AboutIntent.Action.ShowAcknowledgements)
                true
            }
            getString(R.string.settings_feedback_key) -> {
                performAction(AboutIntent.Action.ProvideFeedback)
                true
            }
            else -> {
                // app version or build key
                false
            }
        }
    }

    override fun render(viewState: AboutModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
                false,
                getString(R.string.settings),
                getString(R.string.about_mission_responder),
                true,
                showSettingsButton = false
        )

        // Each requested action maps to one external launch, and every URL comes from a string
        // resource.
        viewState.action.getValue {
            when (it) {
                is AboutIntent.Action.ShowLicensing -> {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.licensing_url))))
                }
                is AboutIntent.Action.ShowContributors -> {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contributors_url))))
                }
                is AboutIntent.Action.ShowAcknowledgements -> {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.acknowledgements_url))))
                }
                is AboutIntent.Action.ProvideFeedback -> {
                    // A null user name falls back to a placeholder, so the email body always ends
                    // with a name line.
                    sendFeedback(viewState.userName ?: "J. DOE")
                }
            }
        }
    }

    private fun sendFeedback(userName: String) {
        val msgBody = "\n\n${getString(R.string.feedback_body_app_name)}\n" +
            "${getString(R.string.feedback_body_version)} 21.1.2 " +
            "${getString(R.string.feedback_body_build)} 2152\n" +
            "${getString(R.string.feedback_body_thanks)}\n" +
            userName
        val context = requireContext()
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the recipient,
        // subject and body are passed as extras.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedbackEmail)))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
            putExtra(Intent.EXTRA_TEXT, msgBody)
        }
        // If no app can take the intent, the exception is caught and the tap has no visible
        // effect.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No email app can handle the intent; nothing to open.
        }
    }
}
