/*
 * Loads a print profile from ApiPrintProfile and stores it through saveProfile under ouid. The
 * stored profile or the error is then delivered to callback, and the subscription is tracked in
 * compositeDisposable.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.repository.local.ProfileLocalRepository
import com.zensator.teamprinter.rest.apis.ApiPrintProfile
import com.cybetro.realm.refreshOnNext
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

@Suppress("CheckResult")
class ProfileRepository(val compositeDisposable: CompositeDisposable) : ProfileLocalRepository() {
    fun load(
        ouid: String?,
        uid: String?,
        callback: (profile: PrintProfile?, error: Throwable?) -> Unit
    ) {
        ApiPrintProfile.create()
            .getProfile(ouid, uid)
            .refreshOnNext()
            .map { saveProfile(ouid, it) }
            .applySchedulers()
            .subscribe(Consumer {
                callback(it, null)
            }, Consumer {
                callback(null, it)
            })
            .addTo(compositeDisposable)
    }
}
