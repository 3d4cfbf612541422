/*
 * Sets up app-wide diagnostics: the chained setters record a file-provider authority and a
 * Crashlytics switch, then install() copies the authority and a YDebugTree onto the Diagnostics
 * instance, hands it a cache subfolder through addFileLogger, starts Fabric with Crashlytics, and
 * plants the tree in Timber. Call the setters before install() so their values are used.
 */
package com.cybetro.logger

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric
import java.io.File
import timber.log.Timber

class DiagnosticsConfig(val context: Context) {
    private var logTree: Timber.DebugTree = YDebugTree()
    private var authority: String? = null
    private var crashlyticsDisabled = false

    fun setAuthority(name: String): DiagnosticsConfig {
        // A name such as "com.app" gives the authority "com.app.fileprovider".
        authority = "$name.fileprovider"
        return this
    }

    fun setCrashlyticsDisabled(disabled: Boolean): DiagnosticsConfig {
        crashlyticsDisabled = disabled
        return this
    }

    fun install() {
        val diagnostics = Diagnostics.instance
        diagnostics.authority = authority
        diagnostics.logTree = logTree

        File(context.cacheDir, "diagnostics").apply { if (!exists()) mkdirs() }.also {
            diagnostics.addFileLogger(it)
        }

        val crashlyticsCore = CrashlyticsCore.Builder()
            .disabled(crashlyticsDisabled)
            .build()

        Fabric.with(context, Crashlytics.Builder().core(crashlyticsCore).build())
        Timber.plant(diagnostics.logTree)
    }
}
