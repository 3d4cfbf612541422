package com.cybetro.utils.utils

import android.app.Application
import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtils {

    /**
     * This uses system resources, so it works before setApplication is called.
     */
    val screenWidth: Int get() =
        Resources.getSystem().displayMetrics.widthPixels


	/**
	 * This scales by the display density. With densityDpi 320, 10dp gives 20px.
	 * setApplication must be called first.
	 */
	fun dpToPx(_dp: Int): Int {
		val metrics: DisplayMetrics = application.resources.displayMetrics
		val fpixels: Float = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * _dp
		return Math.round(fpixels)
	}

	private lateinit var application: Application
	fun setApplication(application: Application) {
		this.application = application
	}
}
