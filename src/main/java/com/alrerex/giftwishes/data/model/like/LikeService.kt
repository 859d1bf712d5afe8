/*
 * Retrofit endpoints for listing, adding and removing likes, each addressed by the event id in the
 * path.
 */
package com.alrerex.giftwishes.data.model.like

import com.alrerex.giftwishes.data.network.response.LikeResponse
import com.alrerex.giftwishes.data.network.response.LikesEventResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface LikeService {

	@GET("/api/v1/events/{event_id}/likes")
	fun getLikes(@Path("event_id") eventId: Int): Single<LikesEventResponse>

	@POST("/api/v1/events/{event_id}/likes")
	fun addLike(@Path("event_id") eventId: Int): Single<LikeResponse>

	/**
	 * No like id is sent. The path names only the event and the fixed destroy_my_like segment.
	 */
	@DELETE("/api/v1/events/{event_id}/likes/destroy_my_like")
	fun removeLike(@Path("event_id") eventId: Int): Completable

}
