/*
 * Collects feedback settings through chained setters and starts an email intent. The intent
 * carries the recipient, subject, body and file attachments. `fillDefaults` fills only a blank
 * subject or body, so call it after the setters. `send` turns each attachment into a content URI
 * under the authority "<appId>.fileprovider".
 */
package com.zensator.teamprinter.ui.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import java.io.File

class FeedbackEmail(private val activity: Activity) {
    private var recipient: String = "support@mail.example"
    private var subject: String = ""
    private var body: String = ""
    private var requestCode: Int? = null

    private var includeDeviceInfo: Boolean = false
    /**
     * Index 0 holds the version, index 1 the app id and index 2 the app name.
     */
    private var appInfo: ArrayList<String> = arrayListOf("", "", "")
    private val attachments = arrayListOf<File>()

    fun setAppInfo(version: String, appId: String, appName: String): FeedbackEmail {
        appInfo[0] = version
        appInfo[1] = appId
        appInfo[2] = appName

        return this
    }

    fun setRecipient(email: String): FeedbackEmail {
        recipient = email
        return this
    }

    fun setSubject(subject: String): FeedbackEmail {
        this.subject = subject
        return this
    }

    private fun buildDebugInfo(): String {
        val builder = StringBuilder()
        // When `includeDeviceInfo` is false the result is empty. When it is true, four blank lines
        // come before the version, app, device and Android details.
        if (includeDeviceInfo) {
            repeat(4) { builder.append("\n") }

            builder.append("Core version: ${appInfo[0]}\n")
            builder.append("App: ${appInfo[2]} (${appInfo[1]})\n")
            builder.append("Device: ${Build.MANUFACTURER} ${Build.PRODUCT} ${Build.MODEL}\n")
            builder.append("Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        }

        return builder.toString()
    }

    fun send() {
        val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)

        if (attachments.size > 0) {
            val uris = ArrayList<Uri>()

            for (file in attachments) {
                // `FileProvider.getUriForFile` throws `IllegalArgumentException` if no provider
                // with that authority covers the file. This call sits outside the try block.
                val uri = FileProvider.getUriForFile(
                    activity,
                    appInfo[1] + ".fileprovider",
                    file
                )
                uris.add(uri)
            }

            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }

        // The `mailto` selector limits the app chooser to email apps, while the outer
        // `ACTION_SEND_MULTIPLE` intent still carries the attachments.
        emailIntent.selector =
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null))

        try {
            // With a request code set, the result comes back to the activity. Any exception from
            // starting either intent is printed and swallowed.
            requestCode?.let { activity.startActivityForResult(emailIntent, it) }
                ?: activity.startActivity(emailIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun setRequestCode(req: Int): FeedbackEmail {
        requestCode = req
        return this
    }

    fun setBody(content: String): FeedbackEmail {
        body = content
        return this
    }

    fun addAttachment(file: File): FeedbackEmail {
        // A missing file has length 0, so it is skipped just like an empty one.
        if (file.length() > 0)
            attachments.add(file)

        return this
    }

    fun fillDefaults(): FeedbackEmail {
        if (TextUtils.isEmpty(subject)) {
            // For example, the app name "Printer" gives the subject "Printer Feedback".
            subject = "${appInfo[2]} Feedback"
        }

        if (TextUtils.isEmpty(body)) {
            body = buildDebugInfo()
        }

        return this
    }
}
