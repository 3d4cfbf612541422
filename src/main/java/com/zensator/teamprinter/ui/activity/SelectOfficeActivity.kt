/*
 * Shows offices on a clustered map with a horizontal office list in a bottom sheet, and hands the
 * picked office either back to the caller or on to the next screen. onCreate reads the intent
 * extras, sets up the filter chips and the list, adds the map fragment and asks for location
 * permission. onMapReady wires the cluster manager and renderer, then draws any offices already
 * loaded and requests a position. A position fix moves the camera and calls viewmodel.loadOffices,
 * whose LiveData feeds createMarkers. A marker tap fills the list through showOfficesForItem. Work
 * on markers and location waits for the map, so map, clusterManager and myLocationMarker stay
 * unset until onMapReady runs.
 */
package com.zensator.teamprinter.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.OfficeDeletedEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.databinding.ActivityMainBinding
import com.zensator.teamprinter.ui.adapter.OfficeListAdapter
import com.zensator.teamprinter.ui.helpers.OfficeFilter
import com.zensator.teamprinter.ui.helpers.maps.google.GoogleClusterManager
import com.zensator.teamprinter.ui.helpers.maps.google.GoogleClusterRenderer
import com.zensator.teamprinter.ui.helpers.maps.google.YClusterItem
import com.zensator.teamprinter.ui.helpers.maps.google.YNonHierarchicalDistanceBasedAlgorithm
import com.zensator.teamprinter.ui.helpers.maps.google.algorithms.ScreenBasedAlgorithmAdapter
import com.zensator.teamprinter.ui.utils.MainDrawer
import com.zensator.teamprinter.ui.utils.PeekingLinearLayoutManager
import com.zensator.teamprinter.ui.utils.PermissionHelper
import com.zensator.teamprinter.viewmodel.MainActivityViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.cybetro.utils.utils.ScreenUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectOfficeActivity : YActivity<ActivityMainBinding>() {
    override val layoutId = R.layout.activity_main

    /**
     * A single adapter instance, reattached by showOfficesForItem whenever the list's layout
     * manager is swapped.
     */
    private val officeAdapter: OfficeListAdapter = OfficeListAdapter()
    private lateinit var viewmodel: MainActivityViewModel

    /**
     * Office named by the ARG_OFFICE extra, or Office.createDefault() when it is not found, so it
     * is non-null once onCreate has run; the renderer uses it to choose marker icons.
     */
    private var selectedOffice: Office? = null
    /**
     * Last accepted device position; updateDistances leaves every distance at 0 while it is null.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Null until onMapReady, so each map?.call before then does nothing.
     */
    private var map: GoogleMap? = null
    private lateinit var clusterManager: GoogleClusterManager
    /**
     * Cluster item whose office is shown in the list; createMarkers opens the list only while this
     * is still null.
     */
    var selectedItem: YClusterItem? = null
    private lateinit var myLocationMarker: BitmapDescriptor
    // The client and callback waiting for a fresh location fix, removed at the latest in onDestroy.
    private var locationUpdates: Pair<FusedLocationProviderClient, LocationCallback>? = null

    /**
     * Codes 112 and 108 are handled before the RESULT_OK check, so they also react to cancelled
     * results: 112, the code of the Play Services error dialog, re-runs the check until services
     * are available.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 112 && resultCode != RESULT_OK)
            checkPlayServices()

        if (requestCode == 108)
            locationPermission { requestCurrentLocation() }

        if (resultCode != RESULT_OK) return

        // A result carrying an office id either goes back to a caller that used
        // startActivityForResult (callingActivity is non-null) or opens SelectContentActivity with
        // the stored office.
        if (requestCode == 103) {
            if (callingActivity != null && data?.getStringExtra("ARG_OFFICE") != null) {
                setResult(RESULT_OK, intent.putExtra("ARG_OFFICE", data.getStringExtra("ARG_OFFICE")))
                finish()

            } else {
                SelectContentActivity.open(
                    this,
                    DbUtils.instance.findOffice(data?.getStringExtra("ARG_OFFICE"))
                )
                finishAfterTransition()
            }

        } else if (requestCode == 107) {
            handlePlaceResult(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * viewmodel is lateinit and read a few lines below, so onCreateViewModel must already have run
     * during super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for onOfficeDeleted; onDestroy undoes this with updateEventBus(false).
        updateEventBus(true)

        checkPlayServices()
        createDrawer(MainDrawer.ID_SELECT_OFFICE)

        selectedOffice = DbUtils.instance.findOffice(intent.getStringExtra("ARG_OFFICE")) ?:
                Office.createDefault()

        val backAllowed = intent.getBooleanExtra("ARG_BACK_ALLOWED", false)

        // The chips' initial checked types seed viewmodel.filters; each toggle updates the view
        // model and swaps the filter icon between its active and plain drawables.
        viewmodel.filters = (
            OfficeFilter.Container(filterChipGroup) { type, _ ->
                viewmodel.toggleFilter(type)
                filterView.setImageResource(
                    if (viewmodel.hasFilters)
                        R.drawable.ic_filter_active
                    else
                        R.drawable.ic_filter
                )
            }
                .addChips()
                .getCheckedTypes().toMutableList()
        )

        filterView.setImageResource(
            if (viewmodel.hasFilters)
                R.drawable.ic_filter_active
            else
                R.drawable.ic_filter
        )

        // The 0.7F passed to PeekingLinearLayoutManager here matches the one showOfficesForItem
        // uses for multi-office clusters.
        val layoutManager = PeekingLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false, 0.7F)
        officesListView.layoutManager = layoutManager
        officesListView.adapter = officeAdapter
        // Snaps the horizontal list so one office card settles at a time.
        PagerSnapHelper().attachToRecyclerView(officesListView)

        officeAdapter.onItemClick = {
            OfficeActivity.open(this, it, true)
        }
        createMap()


        // Before the map is ready requestCurrentLocation returns at once; onMapReady calls it
        // again.
        locationPermission { requestCurrentLocation() }

        val drawable = when {
            !backAllowed -> R.drawable.ic_toolbar_hamburger
            backAllowed -> R.drawable.ic_toolbar_arrow_back
            else -> R.drawable.ic_search_black
        }
        btnDrawer.setImageResource(drawable)
        // The click action follows the chosen icon: the hamburger toggles the drawer and the back
        // arrow closes the screen.
        btnDrawer.setOnClickListener {
            when(drawable) {
                R.drawable.ic_toolbar_hamburger -> drawer.toggleDrawer()
                R.drawable.ic_toolbar_arrow_back -> finishAfterTransition()
            }
        }

        // Opens the place autocomplete overlay; its result comes back as request code 107 and is
        // handled by handlePlaceResult.
        placeSearchContainer.setOnClickListener {
            val intentBuilder = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
            val intent = intentBuilder.build(this)
                startActivityForResult(intent, 107)

        }
        filterView.visibility = View.GONE

        Answers.getInstance().logCustom(CustomEvent("where_to_print"))
    }

    override fun onDestroy() {
        super.onDestroy()
        updateEventBus(false)
        // Drops a still-pending location request so its callback cannot run after the activity is
        // gone.
        locationUpdates?.let { (client, callback) -> client.removeLocationUpdates(callback) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfficeDeleted(event: OfficeDeletedEvent) {
        // A deleted office is removed from the view model's list, whose LiveData then redraws the
        // markers.
        viewmodel.removeOffice(event.uid)
    }

    override fun onResume() {
        super.onResume()
        map?.isMyLocationEnabled = PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")

        if (map?.isMyLocationEnabled == false) {
        }
    }

    override fun onCreateViewModel() {
        super.onCreateViewModel()
        viewmodel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        viewmodel.error.observe(this, Observer { handleError(it) })
        viewmodel.progress.observe(this, Observer<Boolean> { })
        // Each new office list rebuilds all markers; lists that arrive before the map is ready are
        // drawn in onMapReady.
        viewmodel.officesLiveData.observe(this, Observer { createMarkers(it) })
    }

    private fun createMap() {
        val mapFragment = SupportMapFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.mapView, mapFragment, "map")
            .commit()
        // Everything that needs a GoogleMap is set up in this callback, including the lateinit
        // clusterManager and myLocationMarker.
        mapFragment.getMapAsync(object: OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                searchContainer.visibility = View.VISIBLE
                clusterManager = GoogleClusterManager(this@SelectOfficeActivity, googleMap)
                val algorithm = YNonHierarchicalDistanceBasedAlgorithm<YClusterItem>(100)
                clusterManager.algorithm = ScreenBasedAlgorithmAdapter(algorithm)
                clusterManager.renderer = GoogleClusterRenderer(this@SelectOfficeActivity, googleMap, clusterManager, selectedOffice)

                // Camera-idle and marker-click events go to the cluster manager so it re-clusters
                // after each move and forwards taps to the cluster and item listeners below.
                googleMap.setOnCameraIdleListener(clusterManager)
                googleMap.setOnMarkerClickListener(clusterManager)

                // The renderer starts with the passed-in office both highlighted and selected, so
                // its marker is drawn as selected before any tap.
                val renderer = clusterManager.renderer as GoogleClusterRenderer
                renderer.highlightedOffice = selectedOffice
                renderer.selectedOffice = selectedOffice
                myLocationMarker = GoogleClusterRenderer.createIcon(this@SelectOfficeActivity, R.drawable.ic_map_marker_place)

                if (PermissionHelper.hasPermission(this@SelectOfficeActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                    googleMap.isMyLocationEnabled = true
                }

                moveLocationButton()
                // Every camera move, not only the final one, hands the map to the view model.
                googleMap.setOnCameraMoveListener(object: GoogleMap.OnCameraMoveListener {
                    override fun onCameraMove() {
                        viewmodel.pushMap(googleMap)
                    }
                })

                // Zooms to the bounds of all offices in the tapped cluster using the screen size
                // and 200 px of padding; returning true marks the tap as handled.
                clusterManager.setOnClusterClickListener { cluster ->
                    val builder = LatLngBounds.builder()
                    val offices = arrayListOf<Office>()
                    for (item in cluster.items) {
                        offices.add(item.office)
                        builder.include(item.office.toLatLng())
                    }

                    val width = resources.displayMetrics.widthPixels
                    val height = resources.displayMetrics.heightPixels

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, 200))
                    true
                }

                // Resets the icon of the previously selected marker and highlights the tapped one.
                // Icon indices come in pairs that depend on whether the office is selectedOffice:
                // a tapped marker gets 3 if its office is selectedOffice and 2 otherwise, and the
                // old marker gets 1 or 0.
                clusterManager.setOnClusterItemClickListener { clusterItem ->
                    val googleRenderer = clusterManager.renderer as GoogleClusterRenderer
                    googleRenderer.getMarker(this@SelectOfficeActivity.selectedItem)?.let {
                        it.setIcon(googleRenderer.icons[
                                if (googleRenderer.highlightedOffice == selectedOffice)
                                    1
                                else
                                    0
                        ])
                    }
                    googleRenderer.getMarker(clusterItem)?.let {
                        it.setIcon(googleRenderer.icons[if (clusterItem.office == selectedOffice) 3 else 2])
                    }

                    this@SelectOfficeActivity.selectedItem = clusterItem
                    googleRenderer.highlightedOffice = clusterItem.office
                    showOfficesForItem(clusterItem)
                    true
                }

                this@SelectOfficeActivity.map = googleMap
                // Offices delivered before the map was ready (a retained list after a rotation)
                // get their markers now.
                viewmodel.officesLiveData.value?.let { createMarkers(it) }
                // Map padding shifts the controls and the camera centre by 64 dp at the top and 96
                // dp at the bottom.
                googleMap.setPadding(0, ScreenUtils.dpToPx(64), 0, ScreenUtils.dpToPx(96))

                requestCurrentLocation()
            }

        })

    }

    /**
     * Location.distanceBetween writes metres into results[0]. When there is no position, or either
     * coordinate is exactly 0.0, results stays {0f} and each office gets distance 0.
     */
    private fun updateDistances() {
        for (it in officeAdapter.items) {
            var results = FloatArray(1)
            if (currentLatLng != null && currentLatLng?.latitude != 0.0 && currentLatLng?.longitude != 0.0) {
                Location.distanceBetween(
                    this.currentLatLng!!.latitude,
                    this.currentLatLng!!.longitude,
                    it.latitude,
                    it.longitude,
                    results
                )
            }
            // The float is truncated, so 1234.9 m is stored as 1234.
            it.distance = results[0].toInt()
        }
        officeAdapter.notifyDataSetChanged()
    }

    /**
     * Wraps PermissionHelper for fine location with the rationale string and hands function to its
     * requestPermission callback.
     */
    fun locationPermission(function: () -> Unit) {
        PermissionHelper(this, "android.permission.ACCESS_FINE_LOCATION")
            .setMessages(0, R.string.label_location_permission_rationale)
            .requestPermission(false) {
                function()
            }
    }

    /**
     * A point with a 0.0 latitude or longitude does not move the camera, but offices are still
     * loaded around it; zoom 13 is used for real positions.
     */
    private fun moveCameraTo(lng: LatLng?) {
        if (lng == null) return
        if (lng.latitude != 0.0 && lng.longitude != 0.0) {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 13f))
        }
        viewmodel.loadOffices(lng, 5000)
    }

    private fun createMarkers(offices: List<Office>) {
        // clusterManager is lateinit and is set in onMapReady. Offices that arrive before the map
        // is ready are drawn by onMapReady.
        if (!::clusterManager.isInitialized) return
        // Items are cleared first so that each list fully replaces the previous markers.
        clusterManager.clearItems()
        val renderer = clusterManager.renderer as GoogleClusterRenderer
        renderer.offices = offices
        // Items are added in rank order. The one matching the highlighted office becomes
        // selectedItem, but its list is only shown if nothing was selected before, so a reload
        // does not reopen the sheet.
        offices.sortedBy { it.rank }.forEach {
            val position = LatLng(it.latitude, it.longitude)
            val item = YClusterItem(position, it.name, it.address, it)
            clusterManager.addItem(item)

            if (it == renderer.highlightedOffice) {
                if (selectedItem == null) {
                    showOfficesForItem(item)
                }
                selectedItem = item
            }
        }
        // The markers are drawn only by this cluster() call, after all items have been added.
        clusterManager.cluster()

    }

    /**
     * myLocationMarker is lateinit and set in onMapReady, so this needs the map to be ready.
     */
    fun addPlaceMarker(place: Place) {
        val marker = MarkerOptions()
            .position(LatLng(place.latLng.latitude, place.latLng.longitude))
            .title(place.name.toString())
            .icon(myLocationMarker)
        map?.addMarker(marker)
    }

    fun handlePlaceResult(data: Intent?) {
        val place = PlaceAutocomplete.getPlace(this, data)
        // A place without coordinates is ignored: the search text, camera and markers stay as they
        // were.
        if (place.latLng != null) {
            placeSearchContainer.text = place.name
            moveCameraTo(place.latLng)
            addPlaceMarker(place)
        }
    }

    /**
     * More than one office in the item gets the horizontal peeking list; one or none gets a plain
     * vertical list. An empty item.offices falls back to the item's own office alone, so the sheet
     * always shows at least one entry.
     */
    private fun showOfficesForItem(item: YClusterItem) {

        val layoutManager = if (item.offices.size > 1) {
            PeekingLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false, 0.7F)
        } else {
            LinearLayoutManager(this)
        }

        officesListView.layoutManager = layoutManager
        officesListView.adapter = officeAdapter
        officeAdapter.clearItems()
        if (item.offices.size == 0) {
            officeAdapter.add(item.office)
        } else {
            officeAdapter.insert(item.offices)
        }

        // Distances are recomputed for the new entries before the bottom sheet is expanded.
        updateDistances()
        createBottomsheet(bottomOfficeSheet).expand()
    }

    private fun checkPlayServices() {
        val gApi = GoogleApiAvailability.getInstance()
        val resultCode = gApi.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
                // A non-cancelable error dialog opened with request code 112; its cancel listener
                // runs the check again.
                val dialog = gApi.getErrorDialog(this, resultCode, 112) {
                    checkPlayServices()
                }
                dialog.setCancelable(false)
                dialog.show()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // Syncs the my-location layer with the permission. When map is null the comparison below
        // is also not true, so nothing further runs.
        map?.isMyLocationEnabled = PermissionHelper.hasPermission(
            this,
            "android.permission.ACCESS_FINE_LOCATION"
        )
        if (map?.isMyLocationEnabled != true) return

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Takes the first fix with non-zero coordinates, unregisters itself, then moves the
        // camera, loads offices and refreshes distances; fixes with a 0.0 coordinate are ignored
        // while it waits.
        val callback = object: LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.locations?.firstOrNull()?.let {
                    val lng = LatLng(it.latitude, it.longitude)
                    if (lng.latitude != 0.0 && lng.longitude != 0.0) {
                        fusedLocationClient.removeLocationUpdates(this)
                        moveCameraTo(lng)
                        currentLatLng = lng
                        updateDistances()
                    }
                }
            }

        }

        // A missing last location becomes (0.0, 0.0). When an office id was passed, the camera
        // goes to that office instead of the device.
        fusedLocationClient.lastLocation?.addOnSuccessListener { location ->
            val lastLocation = LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
            val officeId = intent.getStringExtra("ARG_OFFICE")
            var currentLocation = if (officeId != null)
                selectedOffice?.toLatLng() ?: lastLocation
            else {
                lastLocation
            }

            // no usable position yet: wait for a fresh location update
            if (!(currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0)) {
                locationUpdates = fusedLocationClient to callback
                fusedLocationClient.requestLocationUpdates(LocationRequest.create(), callback, Looper.getMainLooper())
            } else {
                moveCameraTo(currentLocation)
                // Distances are measured from the device's last location even when the camera went
                // to the passed office.
                this.currentLatLng = lastLocation
                updateDistances()
            }
        }

    }

    /**
     * Finds the map's own my-location button by its tag and moves it to the bottom of its
     * RelativeLayout parent. If the button is missing or has other layout params, nothing changes.
     */
    private fun moveLocationButton() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView)
        val mapView = (mapFragment as? SupportMapFragment)?.view
        val locationButton = mapView?.findViewWithTag<View>("GoogleMapMyLocationButton")
        val rlp = locationButton?.layoutParams as? RelativeLayout.LayoutParams

        if (rlp != null) {
            // position at the bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        }
    }

    companion object {
        /**
         * Starts this screen with request code 102; office may be null, and back chooses the back
         * arrow over the drawer button.
         */
        fun open(caller: Any, office: Office?, back: Boolean) {
            ActivityDispatcher(caller)
                .setTarget(SelectOfficeActivity::class.java)
                .setRequestCode(102)
                .buildIntent {
                    it
                        .putExtra("ARG_OFFICE", office?.officeId)
                        .putExtra("ARG_BACK_ALLOWED", back)
                }
                .start()
        }
    }
}
