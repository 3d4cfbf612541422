/*
 * Runs the account lifecycle against the session and notification APIs: credential sign-in,
 * anonymous login, sign-up, Facebook and Google sign-in, and sign-out. Each flow builds an RxJava
 * chain that does its work on an IO thread. It reports to a callback on the main thread, with null
 * on success or the throwable on failure. Each subscription goes into the shared
 * CompositeDisposable. Session handling is done through inherited local-repository methods such as
 * onSignin, onReceivedClientInfo and registerFirebaseMessaging.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.Preferences
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.repository.local.ClientLocalRepository
import com.zensator.teamprinter.rest.apis.ApiNotifications
import com.zensator.teamprinter.rest.apis.ApiSession
import com.zensator.teamprinter.rest.requests.FacebookRequest
import com.zensator.teamprinter.rest.requests.GoogleRequest
import com.zensator.teamprinter.rest.requests.PushTokenRequest
import com.zensator.teamprinter.rest.requests.SignupRequest
import com.zensator.teamprinter.rest.response.SigninResponse
import com.zensator.teamprinter.rest.response.YResponse
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers as subscribeIoObserveMain
import com.cybetro.realm.YRealm
import com.cybetro.realm.withRealm
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import retrofit2.Response
import timber.log.Timber

/**
 * Disposing the passed CompositeDisposable cancels any flow still running here, and its callback
 * is then not called.
 */
class ClientRepository(private val disposables: CompositeDisposable):
        ClientLocalRepository() {

    fun signin(request: SignupRequest, callback: (Throwable?) -> Unit) {
        val client = ApiSession.create()

        // flatMap asks for the current client only after each login response has gone through
        // onSignin. An error from either request skips the later steps and goes straight to the
        // error callback.
        client.login(request)
            .withRealm()
            .doOnNext(Consumer { onSignin(it) })
            .flatMap { client.getCurrentClient() }
            .doOnNext(Consumer { onReceivedClientInfo(it) })
            .subscribeIoObserveMain()
            .subscribe(Consumer { callback(null) }, Consumer { callback(it) })
            .addTo(disposables)
    }

    /**
     * Unlike signin, only the login response is handled, through handleSignin. No client info is
     * fetched and no Firebase registration is made.
     */
    fun loginAnonymously(callback: (Throwable?) -> Unit) {
        ApiSession.create().loginAnonymously()
            .withRealm()
            .doOnNext(Consumer { handleSignin(it) })
            .subscribeIoObserveMain()
            .subscribe(Consumer { callback(null) }, Consumer { callback(it) })
            .addTo(disposables)
    }

    fun register(request: SignupRequest, callback: (Throwable?) -> Unit) {
        val client = ApiSession.create()

        // checkResponse throws on an unsuccessful response before Firebase registration, so a
        // failed sign-up registers nothing and reports the error.
        client.signUp(request)
            .doOnNext(Consumer {
                checkResponse(it)
                registerFirebaseMessaging()
            })
            .subscribeIoObserveMain()
            .subscribe(Consumer { callback(null) }, Consumer { callback(it) })
            .addTo(disposables)
    }

    fun signinWithFacebook(
        facebookId: String?,
        firstName: String?,
        lastName: String?,
        token: String?,
        callback: (Throwable?) -> Unit
    ) {
        // The request gets the token before the names, and lastName before firstName, which
        // differs from this method's parameter order.
        val request = FacebookRequest(facebookId, token, lastName, firstName)

        val client = ApiSession.create()
        client.loginWithFacebook(request).onRegister(callback)
    }


    fun signinWithGoogle(
        email: String?,
        code: String?,
        callback: (Throwable?) -> Unit
    ) {
        val request = GoogleRequest(email, code)

        val client = ApiSession.create()
        client.loginWithGoogle(request).onRegister(callback)
    }

    /**
     * Shared tail for both social sign-ins: onSignin, then the current client is fetched with a
     * fresh ApiSession and passed to onReceivedClientInfo, then Firebase messaging is registered.
     */
    private fun Flowable<Response<YResponse<SigninResponse>>>.onRegister(callback: (Throwable?) -> Unit) {
        doOnNext(Consumer { onSignin(it) })
            .flatMap { ApiSession.create().getCurrentClient() }
            .doOnNext(Consumer { onReceivedClientInfo(it) })
            .doOnNext(Consumer { registerFirebaseMessaging() })
            .subscribeIoObserveMain()
            .subscribe(Consumer { callback(null) }, Consumer { callback(it) })
            .addTo(disposables)
    }

    /**
     * The push token is deleted on the server first; local data is wiped only once that call has
     * finished or failed.
     */
    fun signout(callback: () -> Unit) {
        val token = SessionManager.instance.note

        ApiNotifications.create().deleteClientToken(PushTokenRequest(token))
            .withRealm()
            // A failed deletion (offline, say) is logged, and the local sign-out goes on.
            .doOnError { Timber.e(it) }
            .onErrorReturnItem(Response.success(null))
            .subscribeIoObserveMain()
            .subscribe(Consumer {
                // In one Realm transaction, all Realm data is deleted, then preferences and the
                // session are cleared, and the callback runs last. If this block throws, RxJava
                // routes the error to the second consumer, which only logs it, so the callback is
                // not called.
                YRealm.transact {
                    it.deleteAll()
                    Preferences.instance.getPrefs().edit().clear().apply()
                    SessionManager.clear()
                    callback()
                }
            }, Consumer { Timber.e(it) })
            .addTo(disposables)
    }
}
