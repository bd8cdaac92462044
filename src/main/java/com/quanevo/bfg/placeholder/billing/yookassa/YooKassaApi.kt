package com.quanevo.bfg.placeholder.billing.yookassa

import com.quanevo.bfg.placeholder.billing.yookassa.data.PaymentInfo
import com.quanevo.bfg.placeholder.billing.yookassa.data.RequestInfo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The YooKassa payments API, authorised with Basic auth (shop id, secret key). The
 * Idempotence-Key makes a repeated create request return the same payment instead of a new one.
 */
interface YooKassaApi {
    @POST("payments")
    fun createPayment(@Header("Authorization") auth: String, @Header("Idempotence-Key") key: String,
                      @Body request: RequestInfo): Call<PaymentInfo>

    @GET("payments/{id}")
    fun getPayment(@Header("Authorization") auth: String, @Path("id") id: String): Call<PaymentInfo>
}

/**
 * The shop's settings. The ids and keys are placeholders for the release build; apiUrl is
 * writable so a test can point it at a local server.
 */
object YooKassaSettings {
    @JvmStatic
    var apiUrl = "https://api.yookassa.ru/v3/"
    const val SHOP_ID = "YOUR_YOOKASSA_SHOP_ID"
    const val SECRET_KEY = "YOUR_YOOKASSA_SECRET_KEY"
    const val CLIENT_APPLICATION_KEY = "YOUR_YOOKASSA_CLIENT_APPLICATION_KEY"
}
