/*
 * Retrofit declarations for creating, deleting and processing gifts by id.
 */
package com.alrerex.giftwishes.data.model.gift

import com.alrerex.giftwishes.data.network.response.GiftResponse

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface GiftService {

	@Multipart
	@POST("/api/v1/gifts")
	fun createGift(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
	               @Part giftPhoto: MultipartBody.Part): Single<GiftResponse>

	@DELETE("/api/v1/gifts/{id}")
	fun deleteGift(@Path("id") id: Int): Completable

	@PUT("/api/v1/gifts/{id}/process")
	fun requestGiftDelivery(@Path("id") id: Int): Completable

}
