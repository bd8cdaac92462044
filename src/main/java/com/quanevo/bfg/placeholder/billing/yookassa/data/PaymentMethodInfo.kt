package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 *Информация об использованном методе оплаты
 *
 * [type]  Код способа оплаты
 * [id]  Идентификатор записи о сохраненных платежных данных
 * [saved] Возможность многократного использования
 * [title] Название электронного кошелька
 * [login] Логин
 * [card] Информация о банковской карте
 * [payer_bank_details] Информация о банковских реквизитах плательщика
 * [payment_purpose] Назначение платежа, указываемое в распоряжении о переводе денежных средств в банке
 * [vat_data] Данные об оплате НДС
 * [account_number] Номер счета
 * [phone] Номер телефона, использованный при оплате
 */
data class PaymentMethodInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("saved")
    val saved: Boolean,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("login")
    val login: String? = null,
    @SerializedName("card")
    val card: PaymentMethodCardInfo? = null,
    @SerializedName("payer_bank_details")
    val payer_bank_details: PayerBankDetailsInfo? = null,
    @SerializedName("payment_purpose")
    val payment_purpose: String? = null,
    @SerializedName("vat_data")
    val vat_data: VatDataInfo? = null,
    @SerializedName("account_number")
    val account_number: String? = null,
    @SerializedName("phone")
    val phone: String? = null
)
