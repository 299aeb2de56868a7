/*
 * Base for settings classes that keep their values in one named SharedPreferences file; the file
 * comes from a PreferencesProvider, which by default asks the Context, and each subclass defines
 * its own resetSettings.
 */
package de.zennolin.messenger.settings

import android.content.Context
import android.content.SharedPreferences

abstract class BaseSettings(context: Context, name: String, preferencesProvider: PreferencesProvider = defaultPreferencesProvider) {

    /**
     * Fetched once, in private mode, when the object is constructed; passing a different provider
     * changes where the values are stored.
     */
    val preferences = preferencesProvider.getSharedPreferences(context, name, Context.MODE_PRIVATE)

    /**
     * Resets the settings. If fullReset is set to false, only a part of them may be reset.
     */
    abstract fun resetSettings(fullReset: Boolean)

    companion object {
        val defaultPreferencesProvider: PreferencesProvider = object : PreferencesProvider {
            override fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences {
                return context.getSharedPreferences(name, mode)
            }
        }
    }

    interface PreferencesProvider {
        fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences
    }

}
