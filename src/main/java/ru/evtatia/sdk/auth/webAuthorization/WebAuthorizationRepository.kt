/*
 * Suspending contract turning a token and target URL into a landing URL wrapped in Result.
 */
package ru.evtatia.sdk.auth.webAuthorization

import ru.evtatia.sdk.auth.Result

internal interface WebAuthorizationRepository {
    suspend fun getLandingUrl(token: String, targetUrl: String): Result<String>
}
