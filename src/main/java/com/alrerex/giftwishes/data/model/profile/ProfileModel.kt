/*
 * Wraps each ProfileService call in one pattern: the Single or Completable goes through
 * BaseModel's checkApiErrorSingle or checkApiErrorCompletable, then applySchedulers, and is
 * returned for the caller to subscribe to. The model keeps no state of its own, and every result
 * comes from the injected service. Only getProfile reshapes its result, unwrapping the user from
 * the response.
 */
package com.alrerex.giftwishes.data.model.profile

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.network.request.LoginRequest
import com.alrerex.giftwishes.data.network.response.AvatarResponse
import com.alrerex.giftwishes.data.network.response.LastSeenUserResponse
import com.alrerex.giftwishes.data.network.response.UserResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import okhttp3.MultipartBody

class ProfileModel @Inject constructor(private val service: ProfileService) : BaseModel() {

    /**
     * The map to it.user runs before the error check, so checkApiErrorSingle sees the User rather
     * than the wrapping UserResponse.
     */
    fun getProfile(id: Int): Single<User> {
        return service.getProfile(id)
                .map { it.user }
                .checkApiErrorSingle()
                .applySchedulers()
    }

    /**
     * Sends the same PATCH to /api/v1/profiles/{id} with the same body as updateUserProfile; the
     * two differ only in name.
     */
    fun createProfile(
            userId: Int,
            createProfileRequest: CreateProfileRequest
    ): Single<UserResponse> =
            service.updateProfile(userId, createProfileRequest)
                    .checkApiErrorSingle()
                    .applySchedulers()

    fun updateUserProfile(
            userId: Int,
            createProfileRequest: CreateProfileRequest
    ): Single<UserResponse> =
            service.updateProfile(userId, createProfileRequest)
                    .checkApiErrorSingle()
                    .applySchedulers()

    /**
     * The cover is the PATCH's only part; a multipart body with no part can't be built.
     */
    fun updateProfileCover(
            id: Int,
            bodyCover: MultipartBody.Part
    ): Single<UserResponse> =
            service.updateProfileCover(id, bodyCover)
                    .checkApiErrorSingle()
                    .applySchedulers()


    /**
     * Posts to the separate avatar endpoint and returns an AvatarResponse, whereas the cover
     * update returns a whole UserResponse.
     */
    fun updateUserProfilePhotos(
            userId: Int,
            avatar: MultipartBody.Part
    ): Single<AvatarResponse> =
            service.updateProfilePhotos(userId, avatar)
                    .checkApiErrorSingle()
                    .applySchedulers()

    /**
     * LoginRequest receives provider, token and udid by position, so their order must match its
     * constructor.
     */
    fun linkAccount(provider: String, token: String, udid: String): Single<UserResponse> =
            service.linkAccount(LoginRequest(provider, token, udid))
                    .checkApiErrorSingle()
                    .applySchedulers()

    /**
     * Takes no id, so the POST names no user in its path or body.
     */
    fun lastSeen(): Completable =
        service.lastSeen()
                .checkApiErrorCompletable()
                .applySchedulers()

    fun getLastSeen(id: Int): Single<LastSeenUserResponse> =
            service.getLastSeen(id)
                    .checkApiErrorSingle()
                    .applySchedulers()

}
