package com.zensator.teamprinter.purchase

import com.zensator.teamprinter.repository.PurchaseRepository
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * [EphemeralKeyProvider] that fetches the ephemeral key through [PurchaseRepository].
 *
 * Only one key request is made per instance.
 */
class StripeEphemeralKeyProvider   :EphemeralKeyProvider {
    private var ephemeralKeyRequested = false
    private val disposables = CompositeDisposable()
    private val purchaseRepository = PurchaseRepository(disposables)

    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        if (ephemeralKeyRequested) {
            // Return early if a key is already in progress or created.
            return
        }
        // The flag is set before the request starts, so calls made while it is pending also return
        // early. It is never reset, so this instance makes no second request, even after a
        // failure.
        ephemeralKeyRequested = true
        purchaseRepository.createCustomerKey { data, error ->
            try {
                if(error != null){
                    keyUpdateListener.onKeyUpdateFailure(0, "failed")
                    return@createCustomerKey
                }
                val response = JSONObject(data)
                val responseBody = response.getJSONObject("body")
                // The listener gets the "body" object serialized back to JSON text, not the whole
                // response.
                val rawKey = responseBody.toString()
                keyUpdateListener.onKeyUpdate(rawKey)
            } catch (e: java.lang.Exception) {
                // a response that cannot be parsed (or holds no body) is a failure
                keyUpdateListener.onKeyUpdateFailure(0, e.message ?: "failed")
            }
        }
    }


}
