package com.zensator.teamprinter.rest.interceptors

import com.zensator.teamprinter.data.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session token as "Authorization: Bearer <token>". The session is read for each
 * request, since sign-in logs in and asks for the client info in one chain.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SessionManager.getInstance().getSession()?.token
        val request = chain.request()
        if (token == null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
