/*
 * Builds Retrofit services over shared OkHttp clients. Each log level gets one client, built on
 * first use, with the session-token interceptor placed ahead of the logger. Every create call then
 * builds a fresh Retrofit around that client, with Gson and RxJava 2 adapters.
 */
package com.zensator.teamprinter.rest

import com.cybetro.realm.YRealm
import com.zensator.teamprinter.BuildConfig
import com.zensator.teamprinter.rest.interceptors.AuthInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

object ApiFactory {
    /** One HTTP client per log level, so that every call shares its connections and threads. */
    private val clients = ConcurrentHashMap<Api.LogLevel, OkHttpClient>()

    /**
     * A Retrofit client of [service] at the base URL the build names (read on each call), with the
     * session token on every request and the HTTP log at [logLevel].
     */
    fun <T> create(service: Class<T>, logLevel: Api.LogLevel): T {
        // getOrPut on a concurrent map stores only one client per level, though two racing first
        // calls may each build one.
        val client = clients.getOrPut(logLevel) {
            val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Timber.tag("OkHttp").d(it) })
                .setLevel(HttpLoggingInterceptor.Level.valueOf(logLevel.name))
            OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor())
                .addInterceptor(logging)
                .build()
        }

        return Retrofit.Builder()
            .baseUrl(BuildConfig.apiUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(YRealm.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
