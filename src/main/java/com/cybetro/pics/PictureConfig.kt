/*
 * Holds one shared instance with fixed picker request codes and a package name the host app sets
 * once at startup.
 */
package com.cybetro.pics

/**
 * Shared settings of the picture library: the request codes its pickers start with, and the
 * package name of the app that uses it.
 */
class PictureConfig private constructor() {
    var packageName: String? = null
        private set

    // The app's own request codes (101..112) stay free.
    val galleryRequestCode = 201
    val cameraRequestCode = 202

    /**
     * This is the only way to set packageName, and it returns the same instance so the call can be
     * chained.
     */
    fun withPackageName(name: String): PictureConfig {
        packageName = name
        return this
    }

    companion object {
        @JvmField
        val instance = PictureConfig()

        fun getInstance(): PictureConfig = instance
    }
}
