/*
 * Robolectric tests for the office map screen. MapTest signs in anonymously, grants fine location,
 * sets the last known GPS fix to HERE and starts SelectOfficeActivity. It records every controller
 * so teardown can destroy them newest first. Its helpers get the GoogleMap from the fragment
 * tagged "map", wait for the four Berlin offices, tap markers by title and read the office sheet's
 * rows. SelectOfficeTest watches each search through the view model's officesLiveData and checks
 * the camera, debounced searches, marker restore after recreation, clusters, place search, chip
 * filters, the missing-permission path and marker icons.
 */
package com.zensator.teamprinter

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.ChipGroup
import com.karumi.dexter.DexterActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import com.zensator.teamprinter.ui.helpers.maps.google.GoogleClusterManager
import com.zensator.teamprinter.ui.helpers.maps.google.GoogleClusterRenderer
import com.zensator.teamprinter.viewmodel.MainActivityViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Where to print, opened as the app opens it, with a signed-in session and the device at [HERE]. */
@Config(qualifiers = "xxhdpi")
abstract class MapTest : AppTest() {
    /**
     * HERE is the device position, and the four names are the offices the first searches find
     * around it. A fifth office, "Printbox Szczecin", appears only as a literal.
     */
    companion object {
        val HERE = LatLng(52.52, 13.405)
        const val MITTE = "Copy Point Mitte"
        const val KREUZBERG = "Print Shop Kreuzberg"
        const val CHARLOTTENBURG = "Campus Copy Charlottenburg"
        const val PRENZLAUER = "Photo Studio Prenzlauer Berg"
    }

    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity started through `start` is added here, so closeActivities can tear down later
     * screens before the ones that opened them.
     */
    val controllers = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeActivities() = controllers.reversed().forEach { it.pause().stop().destroy() }

    /**
     * The calling activity is set before setup, so the started screen already sees a caller while
     * it is being created.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent, caller: Activity? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }
            .also { c -> caller?.let { shadowOf(c.get()).setCallingActivity(it.componentName) } }.setup().get()

    fun openMap(): SelectOfficeActivity {
        signInAnonymously()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The fix is placed exactly at HERE, which the camera assertions compare against.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = HERE.latitude; longitude = HERE.longitude; time = 1 })
        return start(SelectOfficeActivity::class.java, Intent(app, SelectOfficeActivity::class.java))
    }

    fun map(activity: SelectOfficeActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null }
        return map!!
    }

    /**
     * A set ignores marker order; cluster markers have a null title, as the cluster check below
     * relies on.
     */
    fun titles(map: GoogleMap) = map.markers.map { it.title }.toSet()

    /** The map once the search of the camera's visible area has put the four Berlin offices on it. */
    fun ready(activity: SelectOfficeActivity) = map(activity).also { map -> waitUntil { titles(map).size == 4 } }

    /**
     * This throws if no marker has the given title.
     */
    fun tap(map: GoogleMap, title: String) = map.performMarkerClick(map.markers.first { it.title == title })

    /** The rows of the office sheet, laid out. */
    fun sheetRows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.officesListView)
        // The wait lasts until every adapter item has a laid-out child, so the rows returned are
        // all the rows.
        waitUntil { list.childCount > 0 && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map(list::getChildAt)
    }

}

class SelectOfficeTest : MapTest() {
    /**
     * Each emission is recorded as a set of office names, one entry per search. observeForever
     * keeps the recording going regardless of the activity's lifecycle state.
     */
    private fun searches(activity: SelectOfficeActivity) = mutableListOf<Set<String>>().also { found ->
        ViewModelProviders.of(activity).get(MainActivityViewModel::class.java).officesLiveData
            .observeForever { offices -> found += offices.map { it.name }.toSet() }
    }

    @Test
    fun locationMovesTheCameraAndOfficesAroundItAreSearched() {
        val activity = openMap()
        val searches = searches(activity)
        val map = map(activity)
        waitUntil { searches.isNotEmpty() }
        assertEquals(HERE, map.cameraPosition.target)
        assertEquals(13f, map.cameraPosition.zoom)
        // First within 5 km of the device, then (the camera having moved) within the visible area's diagonal.
        assertEquals(setOf(MITTE, KREUZBERG, PRENZLAUER), searches[0])
        waitUntil { searches.size == 2 }
        assertEquals(setOf(MITTE, KREUZBERG, PRENZLAUER, CHARLOTTENBURG), titles(map))

        // A burst of camera moves makes one search, where the camera came to rest.
        for (target in listOf(LatLng(52.0, 13.0), LatLng(53.0, 14.0), LatLng(53.4285, 14.5528)))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 13f))
        // Three quick camera moves make exactly one new search, and settle(1000) shows that no
        // later one follows. Its result is the office near the last target.
        waitUntil { searches.size == 3 }
        settle(1000)
        assertEquals(listOf(setOf("Printbox Szczecin")), searches.drop(2))
        assertEquals(setOf("Printbox Szczecin"), titles(map))
    }

    @Test
    fun rotatedAfterTheOfficesLoadedTheMarkersComeBack() {
        ready(openMap())
        // Recreating the activity, as a rotation does, must bring back all four markers.
        val rotated = controllers.last().recreate().get() as SelectOfficeActivity
        assertEquals(setOf(MITTE, KREUZBERG, PRENZLAUER, CHARLOTTENBURG), titles(ready(rotated)))
    }

    @Test
    fun markerOpensItsOfficesWithDistancesAndClusterZoomsToItsOffices() {
        val activity = openMap()
        val map = ready(activity)
        tap(map, KREUZBERG)
        // 2.42 km from the device, rounded up to a tenth of a mile (the locale is en-US).
        assertTrue(texts(sheetRows(activity).single()).containsAll(listOf(KREUZBERG, "1.6 miles")))
        settle(300)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottomOfficeSheet)).state)
        screenshot(activity, "select_office")

        // Zoomed out, the five offices make one cluster: tapping it fits them into the screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HERE, 5f))
        // At zoom 5 the offices collapse into one marker with a null title, which is the cluster.
        waitUntil { map.markers.size == 1 && map.markers[0].title == null }
        map.performMarkerClick(map.markers[0])
        // Tapping the cluster zooms in past 7 so that the listed office positions, including
        // Szczecin, fit in the visible bounds.
        assertTrue(map.cameraPosition.zoom > 7)
        val visible = map.projection.visibleRegion.latLngBounds
        for (place in listOf(LatLng(52.4999, 13.4186), LatLng(52.5096, 13.327), LatLng(52.5386, 13.4095), LatLng(53.4285, 14.5528)))
            assertTrue(visible.contains(place))
    }

    @Test
    fun placeSearchMovesTheCameraMarksThePlaceAndSearchesThere() {
        val activity = openMap()
        val map = ready(activity)
        // Searches are recorded only after the map is ready, so the entries waited on below come
        // from the place search.
        val searches = searches(activity)
        activity.findViewById<View>(R.id.placeSearchContainer).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(107, request.requestCode)
        val szczecin = LatLng(53.43, 14.55)
        // The autocomplete result (request 107) moves the camera exactly to the place, puts its
        // name in the search field and adds a marker titled with the place name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PlaceAutocomplete.createResultIntent("Szczecin", szczecin))
        assertEquals(szczecin, map.cameraPosition.target)
        assertEquals("Szczecin", activity.findViewById<TextView>(R.id.placeSearchContainer).text.toString())
        waitUntil { searches.lastOrNull() == setOf("Printbox Szczecin") }
        assertEquals(setOf("Szczecin", "Printbox Szczecin"), titles(map))
    }

    @Test
    fun chipsFilterTheOfficesWhileTheFilterButtonStaysHidden() {
        val activity = openMap()
        val map = ready(activity)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.filterView).visibility)
        // The chips are colour, greyscale and online, in that order.
        val (color, greyscale, online) = activity.findViewById<ChipGroup>(R.id.filterChipGroup).let { g -> (0..2).map(g::getChildAt) }
        // Colour and greyscale start on, and only restrict the offices when the other one is off.
        greyscale.performClick()
        // With greyscale off, only colour offices remain, so Charlottenburg drops out.
        waitUntil { titles(map) == setOf(MITTE, KREUZBERG, PRENZLAUER) }
        greyscale.performClick()
        color.performClick()
        // Turning greyscale back on and colour off leaves the greyscale offices, so Prenzlauer
        // Berg drops out.
        waitUntil { titles(map) == setOf(MITTE, KREUZBERG, CHARLOTTENBURG) }
        online.performClick()
        // Online narrows the greyscale set further to two offices.
        waitUntil { titles(map) == setOf(MITTE, KREUZBERG) }
    }

    @Test
    fun withoutLocationPermissionTheRationaleShowsAndTheMapStillOpens() {
        signInAnonymously()
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        // Denying location with the rationale flag set makes Dexter show its explanation instead
        // of asking directly.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val activity = start(SelectOfficeActivity::class.java, Intent(app, SelectOfficeActivity::class.java))
        // Dexter asks through its own screen.
        val dexter = start(DexterActivity::class.java, shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.label_location_permission_rationale), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        val map = map(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.searchContainer).visibility)
        // Without the permission, the map still opens and the search box is visible, but there is
        // no my-location layer and there are no markers.
        assertTrue(!map.isMyLocationEnabled && map.markers.isEmpty())
        // Cancelling the rationale ends the request.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle(100)
        assertTrue(dexter.isFinishing)
    }

    @Test
    fun markerIconsShowTheChosenAndTheTappedOffice() {
        ready(openMap())
        // The second screen is opened for the office with id "copy-mitte", which is the Mitte
        // office.
        val chosen = start(SelectOfficeActivity::class.java, Intent(app, SelectOfficeActivity::class.java).putExtra("ARG_OFFICE", "copy-mitte"))
        val map = ready(chosen)
        // clusterManager is private, so reflection is used to reach the renderer's icon list.
        val manager = SelectOfficeActivity::class.java.getDeclaredField("clusterManager").apply { isAccessible = true }.get(chosen)
        val icons = ((manager as GoogleClusterManager).renderer as GoogleClusterRenderer).icons
        // A marker's icon is identified by its index in that list, following the code key below.
        fun iconOf(title: String) = icons.indexOf(map.markers.first { it.title == title }.icon)
        // Opened for an office: the camera is on it and its sheet is open, with the distance from the device.
        assertEquals(LatLng(52.5219, 13.4132), map.cameraPosition.target)
        assertTrue(texts(sheetRows(chosen).single()).containsAll(listOf(MITTE, "0.4 mile")))
        // 0 plain, 1 chosen, 2 tapped, 3 chosen and tapped
        assertEquals(listOf(3, 0, 0, 0), listOf(MITTE, KREUZBERG, PRENZLAUER, CHARLOTTENBURG).map(::iconOf))
        tap(map, KREUZBERG)
        // Tapping Kreuzberg marks it as tapped, and Mitte stays chosen but is no longer tapped.
        assertEquals(listOf(1, 2), listOf(MITTE, KREUZBERG).map(::iconOf))
        tap(map, MITTE)
        // Tapping Mitte again gives it the chosen-and-tapped icon and returns Kreuzberg to plain.
        assertEquals(listOf(3, 0), listOf(MITTE, KREUZBERG).map(::iconOf))
    }
}
