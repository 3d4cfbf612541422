/*
 * Turns map camera movements into office searches and publishes the filtered results as LiveData.
 * Maps given to pushMap pass through a subject that waits for half a second of quiet, then calls
 * loadOffices on the main thread with the camera target and the visible diagonal distance.
 * loadOffices keeps the raw result in offices and posts a filtered copy. toggleFilter then
 * re-filters that stored list, and removeOffice edits it. filters must be assigned before a result
 * arrives or a filter is toggled, as reading the unset lateinit throws.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.ui.helpers.OfficeFilter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.cybetro.utils.addTo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

class MainActivityViewModel : AbsViewModel() {
    private val mapSubject =
        PublishSubject.create<GoogleMap>()
            .apply {
                // Only the last map in a burst of moves within 500 ms triggers a search, so one
                // pan yields one request.
                debounce(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer { map -> loadOffices(map.cameraPosition.target, map.getVisibleDistance()) },
                        Consumer<Throwable> { Timber.e(it) }
                    )
                    .addTo(disposables)
            }

    /**
     * Unfiltered latest search result, the base that every re-filter starts from.
     */
    private var offices = mutableListOf<Office>()
    private val repository = OfficeRepository(disposables)
    lateinit var filters: MutableList<OfficeFilter.Type>

    val officesLiveData = MutableLiveData<List<Office>>()

    val hasFilters get() = filters.isNotEmpty()

    fun pushMap(map: GoogleMap?) {
        map?.let(mapSubject::onNext)
    }

    // distance between the two corners of the visible bounds
    fun GoogleMap?.getVisibleDistance(): Int =
        SphericalUtil.computeDistanceBetween(
            this?.projection?.visibleRegion?.latLngBounds?.northeast,
            this?.projection?.visibleRegion?.latLngBounds?.southwest
        ).roundToInt()

    fun removeOffice(officeId: String?) {
        officeId?.let {
            // A null id does nothing; an unknown id still reposts the unchanged list.
            val pos = offices.indexOfFirst { it.officeId == officeId }
            if (pos >= 0) offices.removeAt(pos)
            officesLiveData.postValue(offices)
        }
    }

    fun loadOffices(latLng: LatLng, radius: Int) {
        // the search radius is capped
        val distance = if (radius > 200000000) 200000000 else radius
        progress.postValue(true)
        repository.searchOffices(latLng, distance) { list, e ->
            handleError(e) {
                // A null list counts as empty and replaces the previous result.
                offices = list?.toMutableList() ?: mutableListOf()
                officesLiveData.postValue(repository.filterOffices(offices, filters))
            }
            // Runs on both success and error, so the progress indicator always clears.
            progress.postValue(false)
        }
    }

    fun toggleFilter(type: OfficeFilter.Type) {
        // Toggling the same type twice restores the original filter set.
        if (filters.contains(type)) filters.remove(type) else filters.add(type)
        officesLiveData.postValue(repository.filterOffices(offices, filters))
    }

}
