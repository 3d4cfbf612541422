/*
 * Turns sign-in and client-info responses into local session state. Each handler first passes the
 * response to checkResponse and then reads the inner body. The sign-in handlers convert it to a
 * session, store it through SessionManager and switch on Firebase Messaging auto-init; the
 * client-info handler saves its body to the session. The register and on... methods only forward
 * to these handlers.
 */
package com.zensator.teamprinter.repository.local

import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.rest.response.ClientInfoResponse
import com.zensator.teamprinter.rest.response.SigninResponse
import com.zensator.teamprinter.rest.response.YResponse
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Response

abstract class ClientLocalRepository : AbsRepository(){

    fun enablePushNotifications(){
        // With auto-init on, the Firebase SDK can create its messaging token on its own.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    fun registerFirebaseMessaging() = enablePushNotifications()

    @Throws(Exception::class)
    fun handleSignin(response : Response<YResponse<SigninResponse>>){
        checkResponse(response)

        // A missing body, inner body or session becomes an exception the caller must catch; the
        // session is stored before push is enabled.
        response.body()?.body?.toSession()?.let {
            SessionManager.instance.updateSession(it)
            enablePushNotifications()
        } ?: throw Exception("Login is failed")
    }

    fun handleClientInfo(response : Response<YResponse<ClientInfoResponse>>){
        checkResponse(response)

        // A missing body is skipped silently, unlike in the sign-in handlers, which throw.
        response.body()?.body?.saveToSession()
    }

    fun onReceivedClientInfo(response : Response<YResponse<ClientInfoResponse>>) = handleClientInfo(response)


    @Throws(Exception::class)
    fun handleSigninWithoutRemember(response : Response<YResponse<SigninResponse>>) {
        checkResponse(response)

        response.body()?.body?.toSession()?.let {
            // Unlike handleSignin, this calls updateAnonymous(false) on the session before storing
            // it.
            it.updateAnonymous(false)
            SessionManager.instance.updateSession(it)
            enablePushNotifications()
        } ?: throw Exception("Login is failed")
    }

    fun onSignin(response : Response<YResponse<SigninResponse>>) = handleSigninWithoutRemember(response)
}
