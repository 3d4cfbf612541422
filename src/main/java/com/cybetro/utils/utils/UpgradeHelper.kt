/*
 * Compares the version code stored in private preferences with the running one, logging a change
 * and storing the new code and name.
 */
package com.cybetro.utils.utils

import android.app.Application
import android.content.Context
import timber.log.Timber

/**
 * Remembers the version the app last ran as, so a start after an update is told apart from the
 * first start and from an ordinary one.
 */
object UpgradeHelper {
    private const val PREFS = "upgrade_helper"
    private const val KEY_VERSION_CODE = "version_code"
    private const val KEY_VERSION_NAME = "version_name"

    /**
     * Stores this version when the stored one differs (an upgrade, or the first start).
     */
    fun checkVersion(app: Application, versionCode: Int, versionName: String) {
        val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val lastCode = prefs.getInt(KEY_VERSION_CODE, 0)
        // A versionCode of 0 equals the default for no stored value, so it returns here and is
        // never stored.
        if (lastCode == versionCode) return

        if (lastCode != 0)
            // Any differing stored code, lower or higher, is logged; e.g. stored 41 and running 42
            // gives "Upgraded from 41 (…) to 42 (…)".
            Timber.i("Upgraded from %d (%s) to %d (%s)", lastCode, prefs.getString(KEY_VERSION_NAME, ""), versionCode, versionName)
        // apply writes in the background, so a crash right after can still lose the stored
        // version.
        prefs.edit().putInt(KEY_VERSION_CODE, versionCode).putString(KEY_VERSION_NAME, versionName).apply()
    }
}
