/*
 * Builds a Retrofit instance for a given base URL and OkHttp client, decoding response bodies as
 * JSON through Gson.
 */
package com.quanevo.bfg.placeholder.helpers.web

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestApiServiceBuilder {
    fun build(url: String, client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }
}
