// Stand-in for the YooKassa mobile payment SDK's tokenization and confirmation screens.
package ru.evtatia.sdk.kassa.payments.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Ends at once, cancelled, unless a test has supplied a token (tokenization screen) or a
 * confirmation (confirmation screen). Each supplied answer is used once.
 */
class CheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(EXTRA_CONFIRMATION_URL)) {
            setResult(if (confirmed) RESULT_OK else RESULT_CANCELED)
            confirmed = false
        } else {
            val token = paymentToken
            if (token != null) setResult(RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_TOKEN, token)) else setResult(RESULT_CANCELED)
            paymentToken = null
        }
        finish()
    }

    companion object staticFields {
        const val EXTRA_PAYMENT_TOKEN = "paymentToken"
        const val EXTRA_CONFIRMATION_URL = "confirmationUrl"

        /** Test hook: the token the next tokenization screen returns. */
        @JvmField
        var paymentToken: String? = null

        /** Test hook: whether the next confirmation screen ends confirmed. */
        @JvmField
        var confirmed = false
    }
}
