package com.zensator.teamprinter.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, with Robolectric as the host: the backend stand-in runs on this machine, the manifest's
 * Application (App, which runs AppInit) is created, the manifest's launcher activity opens, and each screen it goes
 * on to open is opened in turn. A PNG of each screen is written under target/start/.
 * Run it with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val backend = Backend.start(Integer.getInteger("teamprinter.backend.port", Backend.DEFAULT_PORT))
        System.setProperty("teamprinter.api.url", backend.url())
        println("Backend stand-in at ${backend.url()}")

        val app = RuntimeEnvironment.getApplication()
        println("Started ${app.javaClass.name} (AppInit ran)")
        val out = File(System.getProperty("start.dir", "target/start")).apply { mkdirs() }

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null && screen < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            val png = File(out, "${++screen}-${type.simpleName}.png")
            screenshot(activity, png)
            println("Opened ${type.simpleName}: $png")
            intent = shadowOf(activity).nextStartedActivity
        }
        backend.stop()
    }

    /** Lets background work and the main looper run, with the clock moving on, as on a device. */
    private fun settle() {
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
