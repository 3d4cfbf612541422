/*
 * Drives the splash and sign-in screen. Each entry point raises progress, calls ClientRepository
 * or OfficeRepository, and reports the outcome as a string code in action, which observers use for
 * routing. checkSession either refreshes a stored office or waits briefly and then routes by
 * session. The email, anonymous, Facebook and Google sign-ins end in navigateToSearch inside
 * handleError and log an analytics event.
 */
package com.zensator.teamprinter.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.ClientRepository
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.rest.requests.SignupRequest
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import org.json.JSONObject
import timber.log.Timber

class SplashViewModel : AbsViewModel() {
    /**
     * Built on first access through clientRepository, so checkSession never creates it, since it
     * uses only officeRepository.
     */
    private val clientRepositoryLazy = lazy {
        ClientRepository(disposables)
    }
    private val clientRepository: ClientRepository by clientRepositoryLazy

    private val officeRepository = OfficeRepository(disposables)

    val action = MutableLiveData<String>()
    val email = MutableLiveData<String>()

    fun skipSignIn() {
        progress.postValue(true)

        clientRepository.loginAnonymously {
            handleError(it) {
                navigateToSearch()
            }

            Answers.getInstance()
                    .logCustom(CustomEvent("signin_done").putCustomAttribute("type", "skip"))
        }
    }

    fun checkSession() {
        val hasSession = SessionManager.instance.hasSession()
        // A stored real office is refreshed; otherwise the splash waits briefly and routes by session
        val fetchFake = Office.current() == null || Office.current()?.officeId == "fake"
        action.postValue("ACTION_LOAD_OFFICE")

        if (!fetchFake)
            officeRepository.fetchOffice(Office.current()?.officeId) { c, e ->
                progress.postValue(false)
                // Posted whatever the fetch returned, because the callback ignores c and e.
                action.postValue("ACTION_CONTENT_TYPE")
            }
        else
            Thread(Runnable {
                // The sleep runs on a plain thread so it does not block the caller, and postValue
                // accepts posts from this thread.
                Thread.sleep(1500)
                progress.postValue(false)
                // hasSession was read before the delay, so a change during the 1500 ms is not
                // seen.
                action.postValue(if (hasSession) "ACTION_SEARCH" else "ACTION_SIGNIN")
            }).start()
    }

    fun register(email: String, username: String, password: String) {
        progress.postValue(true)
        clientRepository.register(SignupRequest(email, password, username)) {
            // Runs before handleError, and signIn then raises progress again.
            resetLoading()

            handleError(it) {
                // Signs in with the same credentials after signup, which then navigates to search.
                signIn(email, password)
            }

            // Logged in every callback, whether signup failed or not.
            Answers.getInstance()
                    .logCustom(CustomEvent("signup_done"))
        }
    }

    fun signIn(email: String, password: String) {
        progress.postValue(true)
        clientRepository.signin(SignupRequest(email, password)) {
            handleError(it) { navigateToSearch() }

            Answers.getInstance()
                    .logCustom(CustomEvent("signin_done").putCustomAttribute("type", "email"))

        }
    }

    private fun navigateToSearch() {
        action.postValue("ACTION_SEARCH")
    }


    fun signInWithFacebook(token: AccessToken?) {
        // With a null token, progress is never raised.
        if (token == null) return
        progress.postValue(true)
        // org.json getString throws if a field is missing from the Graph response.
        val request: GraphRequest = GraphRequest.newMeRequest(token) { _object: JSONObject, _ ->
            val id: String = _object.getString("id")
            val email: String = _object.getString("email")
            val name: String = _object.getString("name")
            this.email.postValue(email)

            clientRepository.signinWithFacebook(id, name, email, token.getToken()) { e ->
                handleError(e) { navigateToSearch() }
            }
        }
        val parameters = Bundle()
        // Requests exactly the three fields that the callback reads.
        parameters.putString("fields", "id,name,email")
        request.setParameters(parameters)
        request.executeAsync()

        // Logged right after the request is queued, before its result is known.
        Answers.getInstance()
                .logCustom(CustomEvent("signin_done").putCustomAttribute("type", "facebook"))
    }

    fun signInWithGoogle(task: Task<GoogleSignInAccount>?) {
        try {
            // A null task returns at once. A failed task rethrows its ApiException, which the
            // catch below handles.
            val account = task?.getResult(ApiException::class.java) ?: return
            progress.postValue(true)
            email.postValue(account.getEmail())
            clientRepository.signinWithGoogle(account.getId(), account.getIdToken()) { e ->
                handleError(e) { navigateToSearch() }
            }

            Answers.getInstance()
                    .logCustom(CustomEvent("signin_done").putCustomAttribute("type", "google"))

        } catch (e: ApiException) {
            // The failure is only logged, so action receives nothing.
            Timber.e(e)
        }
    }
}
