// Stand-in for the YooKassa mobile payment SDK's checkout parameters.
package ru.evtatia.sdk.kassa.payments.checkoutParameters

import java.math.BigDecimal
import java.util.Currency

data class PaymentParameters(
    val amount: Amount,
    val title: String,
    val subtitle: String,
    val clientApplicationKey: String,
    val shopId: String,
    val savePaymentMethod: SavePaymentMethod
)

data class Amount(val value: BigDecimal, val currency: Currency)

enum class SavePaymentMethod { ON, OFF, USER_SELECTS }

/**
 * Only bank card exists here; YooKassa's enum lists other payment methods too.
 */
enum class PaymentMethodType { BANK_CARD }
