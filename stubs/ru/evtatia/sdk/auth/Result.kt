// Stand-in for the payment SDK's result type (not served): a value or the failure that stopped it.
package ru.evtatia.sdk.auth

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val error: Throwable) : Result<Nothing>()
}
