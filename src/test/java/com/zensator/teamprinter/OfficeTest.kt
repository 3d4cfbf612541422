/*
 * Tests the office details screen as reached from the map, using the MapTest helpers and the
 * KREUZBERG and MITTE titles. openDetails taps an office's marker, clicks the single card in the
 * office sheet and starts OfficeActivity from the request the map made, with the map as its
 * caller. The tests check the profile list with prices, the map and dial intents, and that "print
 * here" stores the default office and hands it back. That result is followed along both routes:
 * from the drawer map on to choosing content, or back to a screen that asked for an office. A
 * final test shows an office.updated push refreshing details that were stale.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.ui.activity.OfficeActivity
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OfficeTest : MapTest() {
    /** The details of an office, opened from its card in the map's office sheet. */
    private fun openDetails(map: SelectOfficeActivity, title: String): OfficeActivity {
        // The sheet must hold exactly one row for the tapped office, and its card opens the
        // details for result 103.
        tap(ready(map), title)
        sheetRows(map).single().findViewById<View>(R.id.cardView).performClick()
        val request = shadowOf(map).nextStartedActivityForResult
        assertEquals(103, request.requestCode)
        return start(OfficeActivity::class.java, request.intent, caller = map)
    }

    /**
     * The details screen's list of print profiles.
     */
    private fun profiles(details: OfficeActivity) = details.findViewById<RecyclerView>(R.id.recyclerview)

    @Test
    fun detailsListProfilesWithPricesAndOpenMapsAppAndDialer() {
        val details = openDetails(openMap(), KREUZBERG)
        val list = profiles(details)
        waitUntil { list.childCount == 2 }
        // Each row has one text view joining paper, size and price per page. No-break spaces are
        // turned into plain spaces before comparing.
        assertEquals(listOf("A4 black and white\nA4 (210x297mm)\n0,08 € per page", "A3 colour\nA3 (297x420mm)\n0,90 € per page"),
            (0..1).map { texts(list.getChildAt(it)).single().replace("\u00a0", " ") })
        screenshot(details, "office")

        details.findViewById<View>(R.id.addressContainer).performClick()
        val geo = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, geo.action)
        assertEquals("geo:52.4999,13.4186?q=Oranienstrasse%2025%2C%2010999%20Berlin", geo.dataString)
        details.findViewById<View>(R.id.phoneContainer).performClick()
        val dial = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Unlike the job screen's check, the raw data string is compared here.
        assertEquals("tel:+49 30 555 0102", dial.dataString)
    }

    @Test
    fun printHereSavesTheDefaultOfficeAndReturnsIt() {
        val map = openMap()
        val details = openDetails(map, KREUZBERG)
        details.findViewById<View>(R.id.btnPrint).performClick()
        // Print here stores the office id under OFFICE_DEFAULT, finishes, and returns RESULT_OK
        // with the id in ARG_OFFICE.
        assertEquals("print-kreuzberg", Preferences.getPrefs().getString("OFFICE_DEFAULT", null))
        assertTrue(details.isFinishing)
        val result = shadowOf(details).resultIntent
        assertEquals(Activity.RESULT_OK to "print-kreuzberg", shadowOf(details).resultCode to result.getStringExtra("ARG_OFFICE"))

        // Opened from the drawer: what to print opens for the office.
        shadowOf(map).receiveResult(Intent(app, OfficeActivity::class.java), Activity.RESULT_OK, result)
        val content = shadowOf(map).nextStartedActivity
        assertEquals(SelectContentActivity::class.java.name to "print-kreuzberg", content.component!!.className to content.getStringExtra("ARG_OFFICE"))
        // The map also finishes, so going back does not return to it.
        assertTrue(map.isFinishing)

        // Opened by a screen for a result (as what to print and the preview do): the office goes back to it.
        val asked = start(SelectOfficeActivity::class.java, Intent(app, SelectOfficeActivity::class.java)
            .putExtra("ARG_OFFICE", "copy-mitte").putExtra("ARG_BACK_ALLOWED", true), caller = map)
        shadowOf(asked).receiveResult(Intent(app, OfficeActivity::class.java), Activity.RESULT_OK, result)
        assertEquals(Activity.RESULT_OK to "print-kreuzberg", shadowOf(asked).resultCode to shadowOf(asked).resultIntent.getStringExtra("ARG_OFFICE"))
        assertTrue(asked.isFinishing)
    }

    @Test
    fun officeUpdatePushRefreshesTheDetails() {
        val map = openMap()
        ready(map)
        // The stored copy of the chosen office is out of date.
        DbUtils.findOffice("copy-mitte")!!.saveAsDefault().apply { name = "stale"; profiles.removeAt(0) }.save()
        val details = openDetails(map, MITTE)
        assertEquals(2, profiles(details).adapter!!.itemCount)
        // The office.updated push for this office reloads it, restoring the third profile and the
        // real name on the open screen.
        push("event" to "office.updated", "ouid" to "copy-mitte")
        waitUntil { profiles(details).adapter!!.itemCount == 3 }
        assertTrue(texts(details.window.decorView).contains(MITTE))
    }
}
