// Stand-in for the payment SDK's QR sign-in check response (not served).
package ru.evtatia.sdk.signInApi.model

data class SigninQrCheckResponse(val status: String)
