/*
 * Runs one YooKassa payment for a store item through the checkout SDK and the payments REST API.
 * purchase opens the tokenization screen. onActivityResult then creates a payment with the token,
 * or, after the confirmation screen, reads the payment back by its saved id. Both API answers
 * reach onPayment through send on the main thread. A success invokes onComplete with the payment
 * id and product JSON, and a pending answer with a confirmation URL opens the confirmation screen.
 * Everything else shows the error. onComplete, paymentId and paymentMethodType carry state between
 * the screens, so the same instance must receive both results.
 */
package com.quanevo.bfg.placeholder.billing.yookassa

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.bfg.placeholder.billing.Billing
import com.quanevo.bfg.placeholder.billing.StoreItem
import com.quanevo.bfg.placeholder.billing.yookassa.data.AmountInfo
import com.quanevo.bfg.placeholder.billing.yookassa.data.PaymentInfo
import com.quanevo.bfg.placeholder.billing.yookassa.data.RequestInfo
import com.quanevo.bfg.placeholder.helpers.web.RestApiServiceBuilder

import okhttp3.Credentials
import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

import java.math.BigDecimal
import java.util.Currency
import java.util.UUID

/**
 * One rouble purchase: the SDK's tokenization screen (request code 1), a payment created with the
 * token, the confirmation screen (request code 2) only when the API asks for it, and onComplete
 * once the payment has succeeded. Anything else shows BillingService's error toast.
 * The item's price is whole roubles and its currency "RUB" (BillingService normalises both).
 */
class YooKassaBilling(private val activity: Activity, private val storeItem: StoreItem, private val customerId: String?) {
    /**
     * The base URL is read when the object is built, so YooKassaSettings.apiUrl must be set before
     * the instance is created.
     */
    private val api = RestApiServiceBuilder.build(YooKassaSettings.apiUrl, OkHttpClient()).create(YooKassaApi::class.java)
    private val auth = Credentials.basic(YooKassaSettings.SHOP_ID, YooKassaSettings.SECRET_KEY)
    private var onComplete: ((String, String) -> Unit)? = null
    private var paymentId = ""
    /**
     * This stays bank card until the tokenization result says otherwise; the confirmation screen
     * is opened with the method actually used.
     */
    private var paymentMethodType = PaymentMethodType.BANK_CARD

    fun purchase(onComplete: ((String, String) -> Unit)?) {
        this.onComplete = onComplete
        // BigDecimal needs a plain number such as "1299", and Currency.getInstance needs an ISO
        // code such as "RUB"; "1 299" or a currency symbol would throw here.
        val parameters = PaymentParameters(Amount(BigDecimal(storeItem.price), Currency.getInstance(storeItem.currency)),
            storeItem.productName, storeItem.productDesc, YooKassaSettings.CLIENT_APPLICATION_KEY, YooKassaSettings.SHOP_ID,
            SavePaymentMethod.OFF)
        activity.startActivityForResult(Checkout.createTokenizationIntent(activity, parameters), 1)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed screen, under either request code, ends in the error toast.
        if (resultCode != Activity.RESULT_OK) return showError()
        if (requestCode == 1) {
            // With RESULT_OK the SDK's intent is needed; a null one throws here.
            val result = Checkout.createTokenizationResult(data!!)
            paymentMethodType = result.paymentMethodType
            // setScale(2) without a rounding mode only adds decimals, so "1299" is sent as
            // "1299.00"; the price must have at most two decimals.
            val request = RequestInfo(
                amount = AmountInfo(BigDecimal(storeItem.price).setScale(2).toPlainString(), storeItem.currency),
                description = storeItem.productName,
                payment_token = result.paymentToken,
                capture = true,
                merchant_customer_id = customerId)
            // A fresh key on each call means each token creates its own payment. The true flag
            // lets a pending answer open the confirmation screen.
            send(api.createPayment(auth, UUID.randomUUID().toString(), request), true)
        } else {
            // The screen only says the payer is done; the API tells whether the payment succeeded.
            send(api.getPayment(auth, paymentId), false)
        }
    }

    /** Retrofit calls back on the main thread only on a Dalvik VM, so the answer is posted there. */
    private fun send(call: Call<PaymentInfo>, canConfirm: Boolean) = call.enqueue(object : Callback<PaymentInfo> {
        override fun onResponse(call: Call<PaymentInfo>, response: Response<PaymentInfo>) {
            // A non-2xx reply has no body, so it reaches onPayment as null and shows the error.
            Handler(Looper.getMainLooper()).post { onPayment(response.body(), canConfirm) }
        }

        override fun onFailure(call: Call<PaymentInfo>, t: Throwable) {
            Handler(Looper.getMainLooper()).post { showError() }
        }
    })

    private fun onPayment(payment: PaymentInfo?, canConfirm: Boolean) {
        val confirmationUrl = payment?.confirmation?.confirmation_url
        when {
            payment == null -> showError()
            payment.status == "succeeded" -> onComplete?.invoke(payment.id, Billing.productJson(storeItem.sku,
                storeItem.productName, storeItem.productDesc, storeItem.price, storeItem.currency))
            // Only the create answer may open confirmation, so a payment still pending after the
            // confirmation screen ends in the error instead of looping. waiting_for_capture and
            // canceled also end in the error.
            payment.status == "pending" && canConfirm && confirmationUrl != null -> {
                // This id is saved for the getPayment call that follows request code 2.
                paymentId = payment.id
                activity.startActivityForResult(Checkout.createConfirmationIntent(activity, confirmationUrl, paymentMethodType), 2)
            }
            else -> showError()
        }
    }

    private fun showError() = GameActivity.getGameActivity().billingService.showError()
}
