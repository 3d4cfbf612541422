/*
 * Singleton over the app's default shared preferences, giving raw access plus boolean reads and
 * writes.
 */
package com.zensator.teamprinter

import android.content.SharedPreferences
import android.preference.PreferenceManager

object Preferences {
    /**
     * Runs when the object is first used, so App.onCreate must already have set App.instance or
     * this throws.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.instance)

    val instance: Preferences get() = this

    fun getPrefs() = prefs

    fun putBoolean(key: String, value: Boolean) {
        // apply() writes to disk asynchronously.
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return prefs.getBoolean(key, value)
    }
}
