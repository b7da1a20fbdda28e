/*
 * Provides one shared Retrofit-backed client for the account server's login, registration and
 * password-reset calls. The instance getter creates the object lazily with double-checked locking,
 * and the constructor builds the Retrofit service once, so every caller shares the same
 * HTTPClient. Each public method wraps the caller's map in a BasicResponse with the fixed first
 * argument 1 and VERSION. It then enqueues the call, so the request runs asynchronously and its
 * result or failure reaches the given callback.
 */
package com.webapp.demo.retrofit2

import cn.com.cyvolia.zhumeify.client.http.HTTPClient
import cn.com.cyvolia.zhumeify.client.http.data.BasicResult
import cn.com.cyvolia.zhumeify.client.http.data.LoginToken
import cn.com.cyvolia.zhumeify.client.http.utils.OKHttpLogger
import cn.com.cyvolia.zhumeify.client.login.http.data.BasicResponse
import cn.com.cyvolia.zhumeify.client.login.http.data.Registered

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiFactory private constructor() {

    private val client: HTTPClient = Retrofit.Builder()
        .baseUrl(USER_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OKHttpLogger.buildLoggingInterceptor())
        .build()
        .create(HTTPClient::class.java)

    companion object {

        val TAG = "retrofit2"

        private val VERSION = "1.0.0.1"

        // Read once when the companion initialises; the account.server system property overrides
        // the built-in default. Retrofit rejects a base URL that does not end in a slash, so an
        // override must keep the trailing slash.
        private val USER_BASE_URL = System.getProperty("account.server", "http://203.0.113.10:31003/")

        // Volatile so a thread that sees a non-null value outside the lock also sees the fully
        // constructed object.
        @Volatile
        private var sharedInstance: ApiFactory? = null

        val instance: ApiFactory?
            get() {
                if (sharedInstance == null) {
                    synchronized(ApiFactory::class.java) {
                        if (sharedInstance == null) {
                            sharedInstance = ApiFactory()
                        }
                    }
                }
                // Declared nullable, yet after the block above it is never null.
                return sharedInstance
            }
    }

    fun login(map: Map<String, Any>, callback: Callback<BasicResult<LoginToken>>) {
        client.sendLoginData(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun userRegisteredCode(map: Map<String, Any?>, callback: Callback<BasicResult<Registered>>) {
        client.userRegisteredCode(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun userRegisteredCheckcode(map: Map<String, Any?>, callback: Callback<BasicResult<Registered>>) {
        client.userRegisteredCheckcode(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun userRegistereduser(map: Map<String, Any?>, callback: Callback<BasicResult<Any>>) {
        client.userRegistereduser(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun resetPasswordCode(map: Map<String, Any?>, callback: Callback<BasicResult<Registered>>) {
        client.resetPasswordCode(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun resetPasswordCheckcode(map: Map<String, Any?>, callback: Callback<BasicResult<Registered>>) {
        client.resetPasswordCheckcode(BasicResponse(1, VERSION, map)).enqueue(callback)
    }

    fun resetPassword(map: Map<String, Any?>, callback: Callback<BasicResult<Any>>) {
        client.resetPassword(BasicResponse(1, VERSION, map)).enqueue(callback)
    }
}
