package com.alrerex.giftwishes.ui.auth

import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.network.error.ApiException
import com.alrerex.giftwishes.data.network.error.ApiExceptionMessage
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.google.gson.JsonParser

import io.reactivex.functions.Consumer

import retrofit2.HttpException

/**
 * The server's own error text: the "error" (or "message") field of an API error, or of the body of
 * an HTTP error; otherwise the throwable's message. An HTTP error body can be read only once, so
 * call this once per error.
 */
internal fun Throwable.apiErrorMessage(): String = when (this) {
    is ApiException -> error
    is ApiExceptionMessage -> error
    is HttpException -> try {
        val json = JsonParser.parseString(response()?.errorBody()?.string() ?: "").asJsonObject
        (json.get("error") ?: json.get("message"))?.asString ?: message()
    } catch (e: Exception) {
        message()
    }
    else -> message ?: ""
}

/**
 * The HTTP status of a failed call, -1 when the failure was not an HTTP answer.
 */
internal fun Throwable.httpCode(): Int = (this as? HttpException)?.code() ?: -1

/**
 * Error consumer of the auth presenters: ApiErrorHandler shows the connection message for a
 * network error, a 401 logs the user out, and every other error goes to handle.
 */
internal fun <V : BaseContract.View> BasePresenter<V>.authErrorConsumer(handle: (Throwable) -> Unit): Consumer<Throwable> =
        Consumer { throwable ->
            ApiErrorHandler.throwableConsumer { view }.accept(throwable)
            if (throwable.httpCode() == 401) view?.userUnauthorized() else handle(throwable)
        }
