/*
 * Attaches the current session's token to each request and renews it after a rejection, blocking
 * the calling thread while the refresh runs.
 */
package com.zensator.teamprinter.rest.interceptors

import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.rest.apis.ApiSession
import com.zensator.teamprinter.rest.requests.RefreshRequest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session token as "Authorization: Bearer <token>". The session is read for each
 * request, since sign-in logs in and asks for the client info in one chain. A 401 while the session
 * holds a refresh token refreshes the token and sends the request once more; the refresh's own
 * 401 (it runs through this interceptor too) is left as it is.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val session = SessionManager.getInstance().getSession()
        val token = session?.token
        val request = chain.request()
        // With no token, the request goes out unchanged, with no Authorization header.
        if (token == null) return chain.proceed(request)
        val response = chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
        if (response.code() != 401 || session.refresh == null || request.url().encodedPath().endsWith("oauth/refresh")) return response
        // If the refresh yields no body, the first 401 is returned and left open for the caller.
        val signin = ApiSession.create().refreshToken(RefreshRequest()).blockingFirst().body()?.body ?: return response
        // The first response is closed before proceeding again, which releases its connection.
        response.close()
        // If the reply has no refresh token, the old one is kept.
        signin.refresh?.let { session.updateRefresh(it) }
        session.replaceToken(signin.token)
        // There is no further retry: a second 401 is returned as it is.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer ${signin.token}").build())
    }
}
