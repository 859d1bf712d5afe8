/*
 * Retrofit endpoints for device records: POST creates one and returns a response that wraps the
 * Device. PATCH to /api/v1/devices/{id} sends the same request body and returns Completable, so
 * its response body is not read.
 */
package com.alrerex.giftwishes.data.model.fcm

import com.alrerex.giftwishes.data.network.request.CreateDeviceRequest
import com.alrerex.giftwishes.data.network.response.CreateDeviceResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface DevicesService {

    @POST("/api/v1/devices")
    fun createDevice(@Body createDeviceRequest: CreateDeviceRequest): Single<CreateDeviceResponse>

    @PATCH("/api/v1/devices/{id}")
    fun updateDevice(@Path("id") id: Int, @Body createDeviceRequest: CreateDeviceRequest): Completable
}
