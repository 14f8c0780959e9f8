/*
 * Dialog fragment that picks static or dynamic rate with two radio buttons and writes the choice
 * to the owning LocationSettingsPreference only on a positive close. prefValue holds the pending
 * choice, and setValue keeps the radios, prefValue and explanatory text in step. The radios are
 * lateinit, so setValue must not run before onBindDialogView. The positive button is rewired to
 * close only after validate passes.
 */
package com.esri.responder.screen.settings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.esri.responder.R

class LocationSettingsView(key: String, value: String) : PreferenceDialogFragmentCompat(),
    CompoundButton.OnCheckedChangeListener  {

    private lateinit var staticRateRadio: RadioButton
    private lateinit var dynamicRateRadio: RadioButton
    private lateinit var missionServerIntervalText: TextView
    /**
     * Pending choice, taken from the constructor and kept until the dialog closes positively.
     */
    private var prefValue: String = value

    /**
     * Reads both radios instead of buttonView, so unchecking one button re-applies whichever
     * button is still checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (staticRateRadio.isChecked) {
            setValue(LocationSettingsPreference.STATIC_RATE)
        } else if (dynamicRateRadio.isChecked) {
            setValue(LocationSettingsPreference.DYNAMIC_RATE)
        }
    }

    /**
     * A negative close leaves the persisted value untouched.
     */
    public override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            (preference as LocationSettingsPreference).value = prefValue
        }
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        staticRateRadio = view.findViewById(R.id.location_settings_static_radio)
        staticRateRadio.setOnCheckedChangeListener(this)

        dynamicRateRadio = view.findViewById(R.id.location_settings_dynamic_radio)
        dynamicRateRadio.setOnCheckedChangeListener(this)

        missionServerIntervalText = view.findViewById(R.id.location_settings_mission_interval_textView)

        // Checking a radio here fires onCheckedChanged, which calls setValue again with the same
        // value.
        setValue(prefValue)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replace the positive button's handler so the dialog only closes after validation
        dialog.setOnShowListener {
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if (validate()) {
                    // Writing here saves the choice, because the replaced click handler skips the
                    // default positive-button path.
                    onDialogClosed(true)
                    dialog.dismiss()
                }
            }
        }
        return dialog
    }

    private fun updateText() {
        // Any value other than dynamic shows the static text.
        if (prefValue == LocationSettingsPreference.DYNAMIC_RATE) {
            missionServerIntervalText.setText(R.string.dynamic_mission_server_interval)
        } else {
            missionServerIntervalText.setText(R.string.settings_static_mission_server)
        }
    }

    private fun setValue(value: String) {
        // An unknown value leaves the radios and prefValue unchanged but still refreshes the text.
        // For example, setValue("other") with prefValue "static" keeps the static text.
        when {
            value == LocationSettingsPreference.STATIC_RATE -> {
                staticRateRadio.isChecked = true
                prefValue = value
            }
            value == LocationSettingsPreference.DYNAMIC_RATE -> {
                dynamicRateRadio.isChecked = true
                prefValue = value
            }
        }
        updateText()
    }

    private fun validate(): Boolean = true
}
