package com.zensator.teamprinter

import android.app.Application
import com.zensator.teamprinter.core.AppInit

class App: Application() {

    companion object {
        lateinit var instance: App
            private set

        @JvmName("getApp")
        fun getInstance(): App {
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before AppInit runs; getInstance throws if called before onCreate.
        instance = this
        AppInit.create(this)
    }
}
