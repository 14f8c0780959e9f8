/*
 * Stores the location reporting rate as one of two string constants and shows matching summary
 * text. Binding captures the summary view in a closure, so the value setter can refresh it after
 * persisting. Before the first bind, updateView does nothing, so setting value only persists.
 */
package com.esri.responder.screen.settings

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import com.esri.responder.R

class LocationSettingsPreference(context: Context?, attrs: AttributeSet?)
    : DialogPreference(context, attrs) {

    private var updateView: () -> Unit = {}

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val summary = holder?.findViewById(android.R.id.summary) as TextView

        updateView = {
            when (value) {
                LocationSettingsPreference.STATIC_RATE -> summary.setText(R.string.settings_static)
                LocationSettingsPreference.DYNAMIC_RATE -> summary.setText(R.string.settings_dynamic)
            }
        }
        updateView()
    }

    var value: String
        set(value) {
            persistString(value)
            updateView()
        }
        get() = getPersistedString(STATIC_RATE)

    companion object {
        const val STATIC_RATE = "static"
        const val DYNAMIC_RATE = "dynamic"
        // Falls back to defaultValue when the stored string is missing or null.
        fun getValue(sharedPreferences: SharedPreferences, key: String, defaultValue: String): String =
                sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }
}
