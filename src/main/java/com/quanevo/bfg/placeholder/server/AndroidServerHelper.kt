/*
 * Runs HTTP GET requests for native code through a shared Volley queue and returns each result or
 * error message to native callbacks identified by address. getRequest wraps the URL in a
 * StringRequest with a fixed retry policy. It hands the outcome to onRequestComplete or
 * onRequestError, which are implemented natively.
 */
package com.quanevo.bfg.placeholder.server

import android.app.Activity
import android.net.Uri

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.quanevo.bfg.placeholder.App

class AndroidServerHelper(activity: Activity) {
    companion object staticFields {
        /**
         * The arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.
         */
        private val m_retryPolicy: RetryPolicy = DefaultRetryPolicy(0, 1, 1f)
        /** One queue, and so one set of dispatcher threads, serves every request. */
        private val m_queue by lazy { Volley.newRequestQueue(App.getApp()) }
        private fun constructUrl(serverUrl: String, funcName: String, params: Map<String, String?>): String {
            val uri = Uri.parse(serverUrl)
            val builder = uri.buildUpon()
            builder.appendPath(funcName)
            for ((key, value) in params) {
                builder.appendQueryParameter(key, value)
            }
            return builder.build().toString()
        }

        @JvmStatic
        fun getRequest(url: String, onSuccess: Long, onError: Long) {
            val stringRequest = StringRequest(
                    Request.Method.GET, url,
                    {
                        response ->
                        if (onSuccess != 0L) {
                            onRequestComplete(onSuccess, response)
                        }
                    },
                    {
                        error ->
                        if (onError != 0L) {
                            val msg = error.localizedMessage ?: ""
                            onRequestError(onError, msg)
                        }
                    })
            stringRequest.retryPolicy = m_retryPolicy
            m_queue.add(stringRequest)
        }

        external fun onRequestComplete(callbackAddr: Long, response: String?)
        external fun onRequestError(callbackAddr: Long, localizedMessage: String)

    }
}
