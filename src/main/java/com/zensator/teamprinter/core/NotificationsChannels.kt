/*
 * Registers three notification channels (default, upload and push) with the system. Building an
 * instance does all the work: init calls createChannels with the app instance, which builds each
 * channel and passes it to NotificationManager. Below Android O nothing happens, because channels
 * only exist from that API level.
 */
package com.zensator.teamprinter.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.zensator.teamprinter.App

class NotificationsChannels {
    /**
     * This is declared above the init block, so it is already set when init reaches
     * createDefaultChannel; if it were moved below init, the default channel would get a sound
     * that is still unset.
     */
    private val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    init {
        // This check guards the RequiresApi-marked builders; on API levels below 26 the object is
        // built but does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannels(App.instance)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createChannels(context: App) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(createDefaultChannel())
        notificationManager.createNotificationChannel(createUploadChannel())
        notificationManager.createNotificationChannel(createPushChannel())
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createPushChannel(): NotificationChannel {
        // The channel id and its visible name are the same string, and notifications posted to
        // this channel must use that id.
        val channel = NotificationChannel("Push channel", "Push channel", NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = ""
        channel.enableLights(true)
        return channel
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createUploadChannel(): NotificationChannel {
        val channel = NotificationChannel("Upload channel", "Upload channel", NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = ""
        channel.enableLights(true)
        return channel
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createDefaultChannel(): NotificationChannel {
        val channel = NotificationChannel("Default channel", "Default channel", NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = "Couple of words about purposes of this channel"
        channel.enableLights(true)
        channel.lightColor = Color.BLUE
        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.setSound(defaultSound, null)
        // Android reads this pattern as alternating off and on durations in milliseconds, so it
        // starts with a 100 ms pause and then vibrates for 200 ms.
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        return channel
    }

    companion object
}
