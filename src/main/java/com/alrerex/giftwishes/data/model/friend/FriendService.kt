/*
 * Declares the friend and friend-request HTTP endpoints for Retrofit, which builds the
 * implementation at runtime. Every path starts with a slash, so Retrofit resolves it from the host
 * root of its base URL. Endpoints that return data emit a Single of the parsed response. The
 * DELETE, PUT and POST calls here return Completable, which drops any body and only signals
 * success or error.
 */
package com.alrerex.giftwishes.data.model.friend

import com.alrerex.giftwishes.data.network.request.AcceptFriendRequest
import com.alrerex.giftwishes.data.network.request.CreateFriendRequest
import com.alrerex.giftwishes.data.network.response.ListFriendFriendsResponse
import com.alrerex.giftwishes.data.network.response.ListFriendsIncomingRequestsResponse
import com.alrerex.giftwishes.data.network.response.ListFriendsOutgoingRequestsResponse
import com.alrerex.giftwishes.data.network.response.ListFriendsResponse
import com.alrerex.giftwishes.data.network.response.ListMutualFriendsResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FriendService {

    @GET("/api/v1/friends")
    fun getFriends(): Single<ListFriendsResponse>

    @GET("/api/v1/friends/mutual_friends/")
    fun getMutualFriends(@Query("user_id") id: Int): Single<ListMutualFriendsResponse>

    /**
     * page and per_page go in the query string. Kotlin callers that omit limit send 20.
     */
    @GET("/api/v1/friends/all_friends_of_user")
    fun getFriendFriends(@Query("user_id") id: Int, @Query("page") page: Int, @Query("per_page") limit: Int = 20): Single<ListFriendFriendsResponse>

    @GET("/api/v1/friend_requests/mine") // outgoing friendships
    fun getFriendsOutgoingRequests(): Single<ListFriendsOutgoingRequestsResponse>

    @DELETE("/api/v1/friends/{id}")
    fun deleteFriend(@Path("id") id: Int): Completable

    @DELETE("/api/v1/friend_requests/{id}/destroy_mine") // outgoing friendships
    fun deleteFriendOutgoingRequest(@Path("id") id: Int): Completable


    @GET("/api/v1/friend_requests") // incoming friendships
    fun getFriendsIncomingRequests(): Single<ListFriendsIncomingRequestsResponse>

    @POST("/api/v1/friend_requests")
    fun createFriendRequest(@Body createFriendRequest: CreateFriendRequest): Completable

    /**
     * The request id identifies the friend request in the path, and the body carries the accepted
     * friend's id.
     */
    @PUT("/api/v1/friend_requests/{id}")
    fun acceptFriendRequest(@Path("id") requestId: Int,
                            @Body acceptFriendRequest: AcceptFriendRequest): Completable

    @DELETE("/api/v1/friend_requests/{id}") // incoming friendships
    fun declineFriendRequest(@Path("id") id: Int): Completable

    /**
     * Retrofit URL-encodes the query value before sending it.
     */
    @GET("/api/v1/search_friends")
    fun searchFriends(@Query("query") query: String): Single<ListFriendsResponse>

}
