package com.zensator.teamprinter

import android.app.Application
import com.zensator.teamprinter.core.AppInit

class App: Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set before AppInit runs; instance throws if read before onCreate.
        instance = this
        AppInit.create(this)
    }
}
