/*
 * Launches external apps for maps, plain URIs and phone dialing on behalf of either a Fragment or
 * an Activity. Every launch funnels through startIntent, which sets the task flags and picks the
 * caller type.
 */
package com.zensator.teamprinter.ui.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class NaviUtils(val caller: Any) {

    companion object {
        private const val REQUEST_CODE = 101
    }

    fun openMap(lat: Double?, lng: Double?, label: String?) {
        // Both coordinates are needed for the geo URI.
        if (lat == null || lng == null) return

        // Example: lat 1.5, lng 2.0 and label "A B" give geo:1.5,2.0?q=A%20B.
        openUri("geo:$lat,$lng?q=${Uri.encode(label)}")
    }

    fun openUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // When no installed app can handle the URI, the exception is caught and the call does
        // nothing.
        try {
            startIntent(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun dial(phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        try {
            startIntent(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun startIntent(intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // A caller that is neither a Fragment nor an Activity matches no branch, so nothing is
        // started.
        when (caller) {
            is Fragment -> caller.startActivityForResult(intent, REQUEST_CODE)
            is Activity -> caller.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
