/*
 * Runs purchase calls against the payment API and hands each result to a callback instead of
 * returning it. Each call passes the response to checkResponse in doOnNext, so anything it throws
 * reaches the error callback. The chain then goes through applySchedulers and is added to the
 * shared CompositeDisposable, so disposing that container cancels pending calls and their
 * callbacks.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.rest.apis.ApiPurchase
import com.zensator.teamprinter.rest.requests.CreateCustomerKeyRequest
import com.zensator.teamprinter.rest.requests.StripeChargeRequest
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers as subscribeIoObserveMain
import io.reactivex.disposables.CompositeDisposable

class PurchaseRepository(
    private val disposables : CompositeDisposable
) : AbsRepository(){
    fun createCustomerKey(callback : (json : String?, thr : Throwable?) -> Unit){
        ApiPurchase.create()
            .createCustomerKey(CreateCustomerKeyRequest())
            .doOnNext { checkResponse(it) }
            .subscribeIoObserveMain()
            .subscribe({
                // json is null when the response has no body, so the success callback can receive
                // null for both arguments.
                val json = it.body()?.string()
                callback.invoke(json, null)
            }, {
                // Network errors and anything thrown by checkResponse both arrive here.
                callback.invoke(null, it)
            })
            .addTo(disposables)
    }


    /**
     * onComplete gets null on success and the throwable on failure; the response body is never
     * read.
     */
    fun stripe(juid : String, stripeId : String, onComplete: (Throwable?) -> Unit){
        ApiPurchase.create().chargeStripe(StripeChargeRequest(juid, stripeId))
            .doOnNext { checkResponse(it) }
            .subscribeIoObserveMain()
            .subscribe({
                onComplete.invoke(null)
            }, {
                onComplete.invoke(it)
            })
            .addTo(disposables)

    }
}
