/*
 * Holds either a call's value or the exception the call failed with.
 */
package com.weatherapp.model

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
