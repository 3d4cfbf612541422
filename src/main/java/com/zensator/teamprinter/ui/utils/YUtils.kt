/*
 * Small helpers to open the dialer, toggle EventBus registration without throwing, and briefly
 * disable a view after a click.
 */
package com.zensator.teamprinter.ui.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import org.greenrobot.eventbus.EventBus

object YUtils {

    fun dialNumber(activity: Activity, phone: String?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        } catch (e: Exception) {
        }
    }

    fun setEventBusRegistered(subscriber: Any, register: Boolean) {
        try {
            EventBus.getDefault().apply {
                // Returns early when the subscriber is already in the requested state, because
                // EventBus throws on registering the same subscriber twice. Any other exception
                // from register or unregister is swallowed.
                if (if (register) isRegistered(subscriber) else !isRegistered(subscriber))
                    return@apply

                if (register) this.register(subscriber) else unregister(subscriber)

            }
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Disables the view and enables it again after delay ms.
 */
fun setClickDelay(view: View, delay: Int) {
    view.isEnabled = false
    // Re-enabling is posted through the view itself, so it runs on the UI thread once delay ms
    // have passed.
    view.postDelayed({ view.isEnabled = true }, delay.toLong())
}
