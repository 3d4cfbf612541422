/*
 * Wraps a Dexter single-permission request for one activity and permission, with dialogs for the
 * rationale and for app settings. requestPermission runs onComplete only on grant, and a denial
 * leads to the settings dialog. A rationale callback stores its token in pendingToken, then either
 * shows the rationale dialog or cancels the token when silent. Both dialogs are skipped while
 * their message resource is 0, so setMessages should be called before requesting.
 */
package com.zensator.teamprinter.ui.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zensator.teamprinter.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class PermissionHelper(val activity: Activity, val permission: String) {

    /**
     * Zero turns the settings dialog off, and zero in rationaleMessageRes turns the rationale
     * dialog off.
     */
    var settingsMessageRes = 0

    var rationaleMessageRes = 0

    /**
     * Keeps the token from the last rationale callback so the settings dialog and
     * clearPendingToken can cancel it.
     */
    var pendingToken: PermissionToken? = null
    /**
     * Returns this so it can be chained before requestPermission.
     */
    fun setMessages(settingsMessageRes: Int, rationaleMessageRes: Int): PermissionHelper {
        this.settingsMessageRes = settingsMessageRes
        this.rationaleMessageRes = rationaleMessageRes
        return this
    }

    fun openAppSettings() {
        val intent = Intent()
        // The package URI points the system settings screen at this app's details page, where the
        // permission can be granted by hand.
        intent.data = Uri.fromParts("package", activity.getPackageName(), null)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        activity.startActivityForResult(intent, 108)
    }

    fun showSettingsDialog() {
        // Cancelling first ends any rationale request still waiting on its token, even when the
        // dialog itself is then skipped.
        pendingToken?.cancelPermissionRequest()
        if (settingsMessageRes == 0) {
            return
        }
        AlertDialog.Builder(activity)
                .setTitle(R.string.label_grant_access)
                .setMessage(settingsMessageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.label_cta_open_settings) { dialog, which ->
                    openAppSettings()
                    clearPendingToken()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showRationale(token: PermissionToken?) {
        if (rationaleMessageRes == 0) {
            return
        }
        AlertDialog.Builder(activity)
                .setTitle(R.string.label_grant_access)
                .setMessage(rationaleMessageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.label_cta_grant_permission) { dialog, which ->
                    if (token != null) {
                        // A live token resumes the system prompt; with no token the user is sent
                        // to the settings dialog instead.
                        token.continuePermissionRequest()
                    } else {
                        showSettingsDialog()
                    }
                }
                .setNegativeButton(android.R.string.cancel) { dialog, which -> token?.cancelPermissionRequest() }
                .show()
    }

    /**
     * With silent set, both dialogs are suppressed: denials are ignored and rationale tokens are
     * cancelled. onComplete is not called on any denial path.
     */
    fun requestPermission(silent: Boolean, onComplete: () -> Unit) {
        Dexter
                .withActivity(activity)
                .withPermission(permission)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        onComplete()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        if (!silent) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        pendingToken = token
                        // The rationale dialog continues or cancels the token; silent requests
                        // cancel it here.
                        if (!silent) {
                            showRationale(token)
                        } else {
                            token?.cancelPermissionRequest()
                        }
                    }
                })
                .onSameThread()
                .check()
    }

    /**
     * Cancels and forgets the token so a later request does not act on a stale one.
     */
    fun clearPendingToken() {
        pendingToken?.cancelPermissionRequest()
        pendingToken =null
    }


    companion object {

        fun isPermissionGranted(activity: Activity, perm: String): Boolean {
            return ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Gives the same result as isPermissionGranted under another name.
         */
        fun hasPermission(activity: Activity, perm: String) = isPermissionGranted(activity, perm)
    }
}
