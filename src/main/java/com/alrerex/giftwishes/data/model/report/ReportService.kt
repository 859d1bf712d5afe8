/*
 * Declares two Retrofit POSTs that carry every value in the URL, as path segments or query
 * parameters, send no body and complete without a result.
 */
package com.alrerex.giftwishes.data.model.report

import io.reactivex.Completable

import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReportService {

    @POST("/api/v1/profiles/{id}/report")
    fun reportUser(@Path("id") userId: Int,
            @Query("report_receiver_id") reportReceiverId: Int,
            @Query("report_option") reportOption: Int
    ): Completable

    @POST("/api/v1/events/{id}/comments/{comment_id}/report")
    fun reportComment(@Path("id") eventId: Int,
            @Path("comment_id") commentId: Int,
            @Query("report_option") reportOption: Int
    ): Completable
}
