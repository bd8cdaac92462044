package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные чека в 54-ФЗ.
 * [customer] Данные покупателя
 * [items] Список товаров в заказе
 * [phone] УСТАРЕЛ! Данные рекомендуется передавать в параметре receipt.customer.phone
 * [email]УСТАРЕЛ! Данные рекомендуется передавать в параметре receipt.customer.email
 * [tax_system_code]  Код системы налогообложения
 * [receipt_industry_details] Отраслевой реквизит чека
 * [receipt_operational_details] Операционный реквизит чека
 */
data class ReceiptInfo(
    @SerializedName("customer")
    val customer: CustomerInfo? = null,
    @SerializedName("items")
    val items: ItemsInfo,
    @SerializedName("phone")
    @Deprecated(message = "Устарел — данные рекомендуется передавать в параметре receipt.customer.phone")
    val phone: String? = null,
    @SerializedName("email")
    @Deprecated(message = "Устарел — данные рекомендуется передавать в параметре receipt.customer.email")
    val email: String? = null,
    @SerializedName("tax_system_code")
    val tax_system_code: String? = null,
    @SerializedName("receipt_industry_details")
    val receipt_industry_details: ReceiptIndustryDetailsInfo? = null,
    @SerializedName("receipt_operational_details")
    val receipt_operational_details: ReceiptOperationalDetailsInfo? = null
)
