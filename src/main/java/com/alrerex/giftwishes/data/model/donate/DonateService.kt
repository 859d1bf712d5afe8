/*
 * Declares the Retrofit routes for donations. Both share /api/v1/donations and differ only by
 * verb: POST sends a CreateDonateRequest body, and GET takes no parameters.
 */
package com.alrerex.giftwishes.data.model.donate

import com.alrerex.giftwishes.data.network.request.CreateDonateRequest
import com.alrerex.giftwishes.data.network.response.DonationResponse
import com.alrerex.giftwishes.data.network.response.ListDonationsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DonateService {

    @POST("/api/v1/donations")
    fun createDonate(@Body createDonateRequest: CreateDonateRequest): Single<DonationResponse>

    @GET("/api/v1/donations")
    fun getDonations(): Single<ListDonationsResponse>
}
