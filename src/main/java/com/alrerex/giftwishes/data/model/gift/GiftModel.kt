/*
 * Forwards gift operations to GiftService, passing each one through BaseModel's API error check
 * and then applySchedulers.
 */
package com.alrerex.giftwishes.data.model.gift

import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.PartMap

class GiftModel @Inject constructor(private val service: GiftService) : BaseModel() {

	/**
	 * params become the named text parts and bodyGift the photo part of one multipart POST. The
	 * Gift is unwrapped from GiftResponse before the error check.
	 */
	fun createGift(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
	               bodyGift: MultipartBody.Part): Single<Gift> {
		return checkApiErrorSingle(service.createGift(params, bodyGift).map { it.gift })
				.applySchedulers()
	}

	fun deleteGift(giftId: Int): Completable {
		return checkApiErrorCompletable(service.deleteGift(giftId))
				.applySchedulers()
	}

	/**
	 * Issues a PUT to the gift's process endpoint and returns no result.
	 */
	fun requestGiftDelivery(giftId: Int): Completable {
		return checkApiErrorCompletable(service.requestGiftDelivery(giftId))
				.applySchedulers()
	}

}
