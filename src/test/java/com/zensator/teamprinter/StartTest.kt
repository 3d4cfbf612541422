package com.zensator.teamprinter

import android.app.NotificationManager
import com.crashlytics.android.answers.Answers
import com.cybetro.realm.YRealm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun appInitRunsOnStart() {
        // Realm configured: the default instance opens the file AppInit named.
        val config = YRealm.getInstance().configuration
        assertEquals("default.realm", config.realmFileName)

        val channels = App.instance.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertEquals(setOf("Default channel", "Upload channel", "Push channel"), channels.toSet())

        assertTrue(Answers.getInstance().logged.any { it.name == "start" })
    }
}
