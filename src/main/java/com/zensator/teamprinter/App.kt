package com.zensator.teamprinter

import android.app.Application
import com.zensator.teamprinter.core.AppInit

class App: Application() {

    companion object {
        private lateinit var instance: App

        fun getInstance(): App {
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before AppInit runs; getInstance throws if called before onCreate.
        instance = this
        AppInit.initialize(this)
    }
}
