/*
 * Process-wide holder, created lazily on first access, for an image-loading callback that takes a
 * target ImageView and a URL; setImageLoader returns the instance for chaining.
 */
package com.cybetro.utils

import android.widget.ImageView

class DataBindingConfig private constructor() {

    var imageLoader : ((imageView: ImageView, url: String) -> Unit)? = null
        private set



    fun setImageLoader(callback: (imageView: ImageView, url: String) -> Unit) : DataBindingConfig {
        imageLoader = callback
        return this
    }

    companion object {
        private val instanceLazy = lazy { DataBindingConfig() }
        internal val instance : DataBindingConfig get() = instanceLazy.value

        fun get(): DataBindingConfig = instance
    }
}
