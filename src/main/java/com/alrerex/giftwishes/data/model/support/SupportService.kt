/*
 * Retrofit endpoint that posts an AskQuestionRequest as the request body and reports only
 * completion or failure.
 */
package com.alrerex.giftwishes.data.model.support

import com.alrerex.giftwishes.data.network.request.AskQuestionRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface SupportService {

    @POST("/api/v1/helps")
    fun askQuestion(@Body askQuestionRequest: AskQuestionRequest): Completable
}
