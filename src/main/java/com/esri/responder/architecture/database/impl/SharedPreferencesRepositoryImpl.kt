/*
 * Wraps one app-private SharedPreferences file and exposes typed get and set operators plus
 * string-set, remove and contains calls. Plain values go through the getValue and setValue
 * extensions, which support only Boolean, Float, Int, Long and String and throw
 * IllegalArgumentException for anything else. Writes use apply, so the in-memory values change at
 * once while the disk write runs in the background.
 */
package com.esri.responder.architecture.database.impl

import android.content.Context
import android.content.SharedPreferences
import com.esri.responder.architecture.database.SharedPreferencesRepository

class SharedPreferencesRepositoryImpl(
    context: Context
) : SharedPreferencesRepository {

    private val sharedPreferencesName = "Shared_Preferences"
    private val sp: SharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

    /**
     * Returns null for a missing key. The cast to T is unchecked, so asking for the wrong type
     * fails only where the caller uses the value.
     */
    override operator fun <T> get(key: String): T? {
        return sp.getValue<T>(key)
    }

    override operator fun <T> set(key: String, value: T?) {
        sp.setValue(key, value)
    }

    override fun getStringSet(key: String): Set<String>? {
        return sp.getStringSet(key, null)
    }

    /**
     * Per the SharedPreferences editor contract, passing a null set removes the key.
     */
    override fun setStringSet(key: String, value: Set<String>?) {
        val editor = sp.edit()
        editor.putStringSet(key, value)
        editor.apply()
    }

    override fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    override fun contains(key: String): Boolean {
        return sp.contains(key)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> SharedPreferences.getValue(key: String): T? {
        // stored values are boxed, so compare against the wrapper classes
        val res: Any? = when (this.all[key]?.javaClass) {
            // The getter is chosen from the stored value's type, so for an existing key the
            // default arguments are never returned.
            Boolean::class.javaObjectType -> getBoolean(key, false)
            Float::class.javaObjectType -> getFloat(key, 0f)
            Int::class.javaObjectType -> getInt(key, 0)
            Long::class.javaObjectType -> getLong(key, 0)
            String::class.java -> getString(key, null)
            null -> null
            else -> {
                // Stored string sets also reach this branch, so they must be read through
                // getStringSet instead.
                throw IllegalArgumentException("Type not supported in SharedPreferences")
            }
        }
        return res as T?
    }

    private fun <T> SharedPreferences.setValue(key: String, value: T) {
        val editor = edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            else -> {
                // A null value matches no branch and ends here too, so nothing is written; use
                // remove to clear a key.
                throw IllegalArgumentException("Type not supported in SharedPreferences")
            }
        }
        editor.apply()
    }
}
