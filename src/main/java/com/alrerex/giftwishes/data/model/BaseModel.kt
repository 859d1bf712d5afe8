package com.alrerex.giftwishes.data.model

import com.alrerex.giftwishes.data.network.error.ApiException
import com.alrerex.giftwishes.data.network.error.ApiExceptionMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.HttpException

/**
 * Base of the models: turns an HTTP error whose body names the error into the app's error.
 * A body {"error": "..."} becomes ApiException, a body {"message": "..."} becomes
 * ApiExceptionMessage; any other failure passes through unchanged. A 401 stays an HttpException,
 * since the screens read its code to log the user out.
 * Models call the checks in two forms: checkApiErrorSingle(single) and single.checkApiErrorSingle().
 */
abstract class BaseModel {

    protected fun <T> checkApiErrorSingle(single: Single<T>): Single<T> =
            single.onErrorResumeNext { t: Throwable -> Single.error(mapApiError(t)) }

    @JvmName("checkApiErrorSingleOf")
    protected fun <T> Single<T>.checkApiErrorSingle(): Single<T> = checkApiErrorSingle(this)

    protected fun checkApiErrorCompletable(completable: Completable): Completable =
            completable.onErrorResumeNext { t: Throwable -> Completable.error(mapApiError(t)) }

    @JvmName("checkApiErrorCompletableOf")
    protected fun Completable.checkApiErrorCompletable(): Completable = checkApiErrorCompletable(this)

    companion object {

        /**
         * Reads the error body of an HttpException; returns the throwable itself when the body is
         * missing, is not a JSON object, or holds neither "error" nor "message" as text.
         */
        @JvmStatic
        fun mapApiError(throwable: Throwable): Throwable {
            if (throwable !is HttpException || throwable.code() == 401) return throwable
            val body = try {
                throwable.response()?.errorBody()?.string()
            } catch (e: Exception) {
                null
            } ?: return throwable
            val json: JsonObject = try {
                val element = JsonParser.parseString(body)
                if (element.isJsonObject) element.asJsonObject else return throwable
            } catch (e: Exception) {
                return throwable
            }
            textOf(json, "error")?.let { return ApiException(it) }
            textOf(json, "message")?.let { return ApiExceptionMessage(it) }
            return throwable
        }

        private fun textOf(json: JsonObject, key: String): String? {
            val element = json.get(key) ?: return null
            return if (element.isJsonPrimitive) element.asString else null
        }
    }
}
