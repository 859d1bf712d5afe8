/*
 * Declares the Retrofit endpoints for profiles as RxJava Single or Completable calls. Every path
 * starts with a slash, so Retrofit keeps the base URL's host but replaces its path. Two methods
 * share PATCH /api/v1/profiles/{id}: one sends a serialized body, the other a multipart cover
 * part.
 */
package com.alrerex.giftwishes.data.model.profile

import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.network.request.LoginRequest
import com.alrerex.giftwishes.data.network.response.AvatarResponse
import com.alrerex.giftwishes.data.network.response.LastSeenUserResponse
import com.alrerex.giftwishes.data.network.response.UserResponse

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ProfileService {

    @GET("/api/v1/profiles/{id}")
    fun getProfile(@Path("id") id: Int): Single<UserResponse>

    @POST("/api/v1/providers/link_account")
    fun linkAccount(@Body loginRequest: LoginRequest): Single<UserResponse>

    @POST("/api/v1/profiles/last_seen")
    fun lastSeen(): Completable

    @GET("/api/v1/profiles/{id}/last_seen")
    fun getLastSeen(@Path("id") id: Int): Single<LastSeenUserResponse>

    @PATCH("/api/v1/profiles/{id}")
    fun updateProfile(
            @Path("id") id: Int,
            @Body createProfileRequest: CreateProfileRequest
    ): Single<UserResponse>


    @Multipart
    @PATCH("/api/v1/profiles/{id}")
    fun updateProfileCover(
            @Path("id") id: Int,
            @Part cover: MultipartBody.Part
    ): Single<UserResponse>

    @Multipart
    @POST("/api/v1/profiles/{id}/avatar")
    fun updateProfilePhotos(
            @Path("id") id: Int,
            @Part avatar: MultipartBody.Part
    ): Single<AvatarResponse>
}
