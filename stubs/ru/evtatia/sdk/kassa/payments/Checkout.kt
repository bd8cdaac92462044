// Stand-in for the YooKassa mobile payment SDK's entry point; its screens are ui.CheckoutActivity.
package ru.evtatia.sdk.kassa.payments

import android.content.Context
import android.content.Intent

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity

object Checkout {
    /** The tokenization screen; it answers RESULT_OK with a token, or RESULT_CANCELED. */
    @JvmStatic
    fun createTokenizationIntent(context: Context, paymentParameters: PaymentParameters): Intent =
        Intent(context, CheckoutActivity::class.java)

    /** Reads the token from a RESULT_OK answer of the tokenization screen, which pays by card. */
    @JvmStatic
    fun createTokenizationResult(data: Intent) =
        TokenizationResult(data.getStringExtra(CheckoutActivity.EXTRA_PAYMENT_TOKEN)!!, PaymentMethodType.BANK_CARD)

    /** The confirmation (3-D Secure) screen for a payment the API asks to confirm. */
    @JvmStatic
    fun createConfirmationIntent(context: Context, confirmationUrl: String, paymentMethodType: PaymentMethodType): Intent =
        Intent(context, CheckoutActivity::class.java).putExtra(CheckoutActivity.EXTRA_CONFIRMATION_URL, confirmationUrl)
}

data class TokenizationResult(val paymentToken: String, val paymentMethodType: PaymentMethodType)
