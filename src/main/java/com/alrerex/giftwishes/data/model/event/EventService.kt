/*
 * Declares the Retrofit HTTP interface behind EventModel, with one endpoint per method. Each
 * method binds its arguments as path segments, query parameters, a request body or multipart
 * parts. It returns a Single of a response wrapper, or a Completable where no body is read. Every
 * path starts with a slash, so Retrofit resolves it from the host root rather than below any path
 * in the base URL. Default arguments fix the page sizes for callers that pass only a page.
 */
package com.alrerex.giftwishes.data.model.event

import com.alrerex.giftwishes.data.network.request.HideEventFromRequest
import com.alrerex.giftwishes.data.network.request.MarkStoryAsReadRequest
import com.alrerex.giftwishes.data.network.request.ShareEventRequest
import com.alrerex.giftwishes.data.network.response.EventResponse
import com.alrerex.giftwishes.data.network.response.FriendshipsResponse
import com.alrerex.giftwishes.data.network.response.ListEventTemplatesResponse
import com.alrerex.giftwishes.data.network.response.ListEventsResponse
import com.alrerex.giftwishes.data.network.response.ListSuggestedFriendsResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface EventService {

    /**
     * The form fields arrive as a prebuilt map of RequestBody parts, and the two photos travel as
     * separate file parts, with a null eventPhoto left out.
     */
    @Multipart
    @POST("/api/v1/events")
    fun createEvent(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part eventPhoto: MultipartBody.Part? = null,
        @Part giftPhoto: MultipartBody.Part
    ): Single<EventResponse>

    @Multipart
    @PUT("/api/v1/events/{id}")
    fun updateEvent(
        @Path("id") id: Int,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part eventPhoto: MultipartBody.Part? = null,
        @Part giftPhoto: MultipartBody.Part? = null
    ): Single<EventResponse>

    @GET("/api/v1/events/{id}")
    fun getEvent(@Path("id") id: Int): Single<EventResponse>

    /**
     * This overload shares the name getEvent with the one above. Kotlin picks it for a String
     * argument, which fills the path segment before /public.
     */
    @GET("/api/v1/events/{id}/public")
    fun getEvent(@Path("id") publicId: String): Single<EventResponse>

    /**
     * When a Kotlin caller omits perPage, the default is filled in, so per_page=20 is still sent
     * with only a page given.
     */
    @GET("/api/v1/events")
    fun getEvents(@Query("page") page: Int, @Query("per_page") perPage: Int = 20): Single<ListEventsResponse>

    @GET("/api/v1/friend_events")
    fun getFriendsEvents(@Query("page") page: Int, @Query("per_page") perPage: Int = 10): Single<ListEventsResponse>

    @GET("/api/v1/friend_events/{id}")
    fun getFriendEvents(@Path("id") id: Int): Single<ListEventsResponse>

    /**
     * With a Completable return, any response body is ignored and only success or failure reaches
     * the caller.
     */
    @DELETE("/api/v1/events/{id}")
    fun deleteEvent(@Path("id") id: Int): Completable

    @POST("/api/v1/events/{id}/share")
    fun shareEvent(@Path("id") id: Int,
                   @Body shareEventRequest: ShareEventRequest): Completable

    @PUT("/api/v1/events/{id}/hide")
    fun hideEventFrom(@Path("id") id: Int,
                      @Body hideEventFromRequest: HideEventFromRequest): Completable

    @GET("/api/v1/friends/new_events")
    fun getStories(@Query("page") page: Int, @Query("per_page") perPage: Int = 50): Single<FriendshipsResponse>

    @PATCH("/api/v1/friends/friendship_events/{id}")
    fun markStoryAsRead(
        @Path("id") id: Int,
        @Body markStoryAsReadRequest: MarkStoryAsReadRequest
    ): Completable

    @GET("/api/v1/events/templates")
    fun getEventTemplates(): Single<ListEventTemplatesResponse>

    /**
     * The Kotlin parameter is named limit, but it is sent as the per_page query value.
     */
    @GET("/api/v1/friends/suggested")
    fun getSuggestedFriends(
        @Query("page") page: Int,
        @Query("per_page") limit: Int = 20
    ): Single<ListSuggestedFriendsResponse>
}
