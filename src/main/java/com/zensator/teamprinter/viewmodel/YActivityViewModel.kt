/*
 * Signs the user out: signOut raises progress, calls ClientRepository.signout, and in its callback
 * posts "ACTION_SIGNOUT" to signOutAction.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.repository.ClientRepository

class YActivityViewModel : AbsViewModel() {
    private val clientRepository = ClientRepository(disposables)

    val signOutAction = MutableLiveData<String>()

    fun signOut() {
        progress.postValue(true)

        clientRepository.signout {
            // null is passed instead of any value from the callback.
            handleError(null) {
                signOutAction.postValue("ACTION_SIGNOUT")
            }
        }

        // Logged at once, without waiting for the callback.
        Answers.getInstance().logCustom(CustomEvent("signout"))
    }

    companion object {

    }
}
