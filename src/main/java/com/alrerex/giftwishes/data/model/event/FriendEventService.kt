/*
 * Declares the Retrofit GET endpoints for event lists, a single event, suggested friends and
 * templates. Each returns a Single of a response wrapper that FriendEventModel unwraps, and page,
 * friend and event ids go as query parameters.
 */
package com.alrerex.giftwishes.data.model.event

import com.alrerex.giftwishes.data.network.response.EventResponse
import com.alrerex.giftwishes.data.network.response.ListEventTemplatesResponse
import com.alrerex.giftwishes.data.network.response.ListEventsResponse
import com.alrerex.giftwishes.data.network.response.ListSuggestedFriendsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface FriendEventService {

    /**
     * When called from Kotlin, per_page defaults to 10, so both paged endpoints return pages of
     * ten unless a caller overrides it.
     */
    @GET("/api/v1/events/get-my-friends-events")
    fun getFriendsEvents(@Query("page") page: Int, @Query("per_page") perPage: Int = 10): Single<ListEventsResponse>

    @GET("/api/v1/events/get-friend-events")
    fun getFriendEvents(@Query("friendId") id: Int): Single<ListEventsResponse>

    @GET("/api/v1/events/get-my-events")
    fun getMyEvents(@Query("page") page: Int, @Query("per_page") perPage: Int = 10): Single<ListEventsResponse>

    @GET("/api/v1/events/get-event")
    fun getEvent(@Query("eventId") id: Int): Single<EventResponse>

    @GET("/api/v1/friends/suggested-friends")
    fun getSuggestedFriends(): Single<ListSuggestedFriendsResponse>

    @GET("/api/v1/events/templates")
    fun getEventTemplates(): Single<ListEventTemplatesResponse>
}
