/*
 * Wraps LikeService calls for an event's likes with BaseModel's API error check and
 * applySchedulers.
 */
package com.alrerex.giftwishes.data.model.like

import com.alrerex.giftwishes.data.entity.Like
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.response.LikeResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class LikeModel @Inject constructor(private val service: LikeService) : BaseModel() {

	/**
	 * Unwraps the likes list from LikesEventResponse before the error check, so callers get only
	 * the list.
	 */
	fun getLikes(eventId: Int): Single<List<Like>> {
		return checkApiErrorSingle(service.getLikes(eventId).map { it.likes })
				.applySchedulers()
	}

	/**
	 * Unlike getLikes, this passes the full LikeResponse on unchanged.
	 */
	fun addLike(eventId: Int): Single<LikeResponse> {
		return checkApiErrorSingle(service.addLike(eventId))
				.applySchedulers()
	}

	fun removeLike(eventId: Int): Completable {
		return checkApiErrorCompletable(service.removeLike(eventId))
				.applySchedulers()
	}

}
