/*
 * Looks up offices in three ways: a radius search and a single-office fetch over ApiOffice, and a
 * lookup by id in the local Realm store. It also filters an office list in memory. Each callback
 * gets either a value with a null error, or null with the error. Network subscriptions go into the
 * CompositeDisposable passed in, so disposing it drops pending requests and their callbacks.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.local.OfficeLocalRepository
import com.zensator.teamprinter.rest.apis.ApiOffice
import com.zensator.teamprinter.ui.helpers.OfficeFilter
import com.google.android.gms.maps.model.LatLng
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers as subscribeIoObserveMain
import com.cybetro.realm.YRealm
import com.cybetro.realm.refreshOnNext
import io.reactivex.disposables.CompositeDisposable

class OfficeRepository(private val disposables: CompositeDisposable) : OfficeLocalRepository() {
    /**
     * Coordinates and radius are sent as decimal strings under the keys lat, lon and r.
     */
    fun searchOffices(position: LatLng, radius: Int, callback: (offices: List<Office>?, e: Throwable?) -> Unit){
        val params = hashMapOf(
            "lat" to "${position.latitude}",
            "lon" to "${position.longitude}",
            "r" to "$radius"
        )
        ApiOffice.create()
                .searchOffices(params)
                .map { extractOffices(it) }
                .subscribeIoObserveMain()
                .subscribe({ offices ->
                    YRealm.transactOnMainThread { it.copyToRealmOrUpdate(offices) }
                    callback(offices, null)
                }, { e -> callback(null, e) })
                .addTo(disposables)
    }

    fun fetchOffice(uid: String?, callback: (office: Office?, e: Throwable?) -> Unit){
        ApiOffice.create()
                .getOffice(uid)
                .refreshOnNext()
                .map { extractOffice(it) }
                .subscribeIoObserveMain()
                .subscribe({ office -> callback(office, null) }, { e -> callback(null, e) })
                .addTo(disposables)
    }

    fun loadOfficeByUid(ouid: String, callback: (Office?, Throwable?) -> Unit){
        val result = YRealm.getInstance().where(Office::class.java)
                .equalTo("officeId", ouid)
                .findFirst()
        // copyFromRealm returns an unmanaged copy, so the caller gets an object that is no longer
        // tied to the Realm instance.
        val office = result?.let { YRealm.getInstance().copyFromRealm(it) }
        // A missing office is reported as an error rather than as a null office with a null error.
        if (office != null) callback(office, null) else callback(null, Throwable("Office not found"))
    }

    fun filterOffices(offices: List<Office>, filter: List<OfficeFilter.Type>): List<Office> {
        // The order is fixed: index 0 is colour, 1 is online, 2 is greyscale.
        val filterConditions = listOf(filter.contains(OfficeFilter.Type.TYPE_COLOR),
                                      filter.contains(OfficeFilter.Type.TYPE_ONLINE),
                                      filter.contains(OfficeFilter.Type.TYPE_GREYSCALE))

        val result = ArrayList<Office>()

        // Color and greyscale filters only apply when the other one is not enabled
        offices.forEach { office ->
            val colorMatch = if (!filterConditions[0] || filterConditions[2])     true else office.profiles.any { it.selectedState() }
            val onlineMatch = if (!filterConditions[1])                           true else office.isSelected()
            val greyscaleMatch = if (!filterConditions[2] || filterConditions[0]) true else office.profiles.any { !it.selectedState() }
            if (colorMatch && onlineMatch && greyscaleMatch) result.add(office)
        }

        // An empty filter keeps every office in its original order, in a new list.
        return result
    }
}
