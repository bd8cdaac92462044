/*
 * Suspending calls on a QR sign-in process, picked by its id; only check returns data, while
 * accept and decline return Unit.
 */
package ru.evtatia.sdk.signInApi

import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

internal interface SignInApi {

    suspend fun check(signinQrProcessId: String): SigninQrCheckResponse

    suspend fun accept(signinQrProcessId: String)

    suspend fun decline(signinQrProcessId: String)
}
