/*
 * Shows the settings preference screen and connects it to SettingsModel through an MVI component
 * fetched from Koin under the SETTINGS_OVERVIEW name. Clicks on sign out, about and web help
 * become actions sent to the model. The model hands them back inside the view state, and render
 * then performs them as a dialog, a navigation or a browser launch. The background-messages list
 * depends on background-location permission: it is cut to one entry when the screen is built and
 * restored to the full resource lists when its dialog opens with permission granted. The location
 * preference opens its own dialog.
 */
package com.esri.responder.screen.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.mvi.impl.MviPreferenceFragmentCompat
import com.esri.responder.common.system.SystemUtils
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import com.esri.responder.architecture.mvi.MviModel

class SettingsView : MviPreferenceFragmentCompat<SettingsModel.ViewState, SettingsIntent.Action>() {
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun createMviComponent(): MviFragment.MviComponent<SettingsModel.ViewState, SettingsIntent.Action> =
        MviFragment.MviComponent(
            get<MviModel<SettingsModel.ViewState, SettingsIntent.Action>>(named(Screen.SETTINGS_OVERVIEW.name)),
            get<MviIntent<SettingsIntent.Action>>(named(Screen.SETTINGS_OVERVIEW.name))
        )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        // Does nothing if the layout has no preference with this key.
        findPreference<ListPreference>(getString(R.string.settings_background_messages_key))?.let {
            if (SystemUtils.isBackgroundLocationGranted(it.context)) {
                // With permission granted and nothing stored yet, the first entry becomes the
                // selection.
                if (it.value == null) {
                    it.setValueIndex(0)
                }
            } else {
                // Without background location access only the in-use option is offered
                val entries = arrayOf<CharSequence>(getString(R.string.when_app_in_use))
                val entryValues = arrayOf<CharSequence>("300")
                it.entries = entries
                // entryValues is assigned before setValueIndex because setValueIndex looks the
                // value up in entryValues.
                it.setDefaultValue(entryValues[0])
                it.entryValues = entryValues
                it.setValueIndex(0)
            }
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val bundle = Bundle(1)
        // The preference key is passed to the dialog as its "key" argument.
        bundle.putString("key", preference.key)

        if (preference.key == getString(R.string.settings_location_key)) {
            // Assumes the preference under the location key is a LocationSettingsPreference; any
            // other type throws ClassCastException here.
            with(LocationSettingsView(preference.key, (preference as LocationSettingsPreference).value)) {
                arguments = bundle
                setTargetFragment(this@SettingsView, 0)
                show(this@SettingsView.parentFragmentManager, null)
            }
        } else if (preference.key == getString(R.string.settings_background_messages_key)) {
            val context = requireContext()
            // Without the permission, no list dialog is shown. The alert's Allow button opens this
            // app's system details page instead.
            if (!SystemUtils.isBackgroundLocationGranted(context)) {
                AlertDialog.Builder(context)
                    .setPositiveButton(getString(R.string.allow), { _, _ ->
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", context.packageName, null)
                        })
                    })
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permission_denied_message))
                    .setCancelable(true).show()
            } else {
                val entries = context.resources.getStringArray(R.array.background_messages_setting)
                if (preference is ListPreference) {
                    // Sets are compared, so order is ignored. This refills the single-entry list
                    // set up in onCreatePreferences once permission has since been granted.
                    if (preference.entries.toSet() != entries.toSet()) {
                        preference.entries = entries
                        preference.entryValues = context.resources.getStringArray(R.array.background_messages_values)
                    }
                }
                // The standard list dialog opens only after the entries have been brought up to
                // date.
                super.onDisplayPreferenceDialog(preference)
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Returning true marks the click as handled; false leaves it to the default preference
     * handling.
     */
    override fun onPreferenceTreeClick(preference: Preference) = preference.key.let { key ->
        when {
            key == getString(R.string.settings_sign_out_key) -> {
                performAction(SettingsIntent.Action.SignOut)
                true
            }
            key == getString(R.string.settings_about_key) -> {
                performAction(SettingsIntent.Action.ShowAbout)
                true
            }
            key == getString(R.string.settings_web_help_key) -> {
                performAction(SettingsIntent.Action.ShowWebHelp)
                true
            }

            else ->
                false
        }
    }

    override fun render(viewState: SettingsModel.ViewState) {
        // The toolbar state is reassigned on every render.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = getString(R.string.settings),
            showBackButton = true
        )
        // A MemberPreferenceView receives the whole member; any other preference type shows the
        // full name as title and the user name as summary.
        findPreference<Preference>(getString(R.string.settings_username_key))?.let {
            if (it is MemberPreferenceView) {
                it.setMember(viewState.currentUser)
            } else {
                it.title = viewState.currentUser.fullName
                it.summary = viewState.currentUser.userName
            }
        }
        // The first lambda receives the pending action carried in the state.
        viewState.action.getValue(
            {
                when (it) {
                    is SettingsIntent.Action.SignOut -> {
                        showSignOutConfirmation()
                    }
                    is SettingsIntent.Action.ShowAbout -> {
                        // Navigation to the about screen goes through MainCoordinator, not through
                        // this fragment's manager.
                        MainCoordinator.showDestination(Screen.SETTINGS_ABOUT)
                    }
                    is SettingsIntent.Action.ShowWebHelp -> {
                        requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_help_url))))
                    }
                }
            },
            { println() }
        )
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick OK, which calls
     * MainCoordinator.signOut, or Cancel.
     */
    private fun showSignOutConfirmation() {
        AlertDialog.Builder(requireContext())
            .setPositiveButton(getString(R.string.ok_string), { _, _ ->
                MainCoordinator.signOut()
            })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ -> dialog.dismiss() })
            .setTitle(getString(R.string.sign_out))
            .setMessage(getString(R.string.eaf_are_you_sure_you_want_to_sign_out))
            .setCancelable(false).show()
    }
}
