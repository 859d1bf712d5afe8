package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.alrerex.giftwishes.Constants
import com.google.gson.annotations.SerializedName

/**
 * A user account as the server sends it. isFriend holds the server's friendship state as text:
 * "true", "false" or "pending". select is local list state only (privacy pickers).
 */
data class User(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("first_name") val firstName: String = "",
        @SerializedName("last_name") val lastName: String = "",
        @SerializedName("username") val username: String = "",
        @SerializedName("email") val email: String = "",
        @SerializedName("shipping_address") val shippingAddress: ShippingAddress? = null,
        @SerializedName("authentication_token") val authenticationToken: String? = null,
        @SerializedName("phone_number") val phoneNumber: String = "",
        @SerializedName("linked_facebook") val linkedFacebook: Boolean = false,
        @SerializedName("linked_gmail") val linkedGmail: Boolean = false,
        @SerializedName("birth_date") val birthDate: String? = null,
        @SerializedName("avatar") val avatar: Photo? = null,
        @SerializedName("is_friend") @get:JvmName("getIsFriend") @set:JvmName("setIsFriend")
        var isFriend: String? = null,
        @SerializedName("last_seen") val lastSeen: String = "",
        @SerializedName("bio") val bio: String = "",
        @SerializedName("cover") val cover: Photo? = null,
        @SerializedName("events_count") val eventsCount: Int? = 0,
        @SerializedName("friends_count") val friendsCount: Int? = 0
) : Parcelable {

    var select: Boolean = false

    fun fullName() = "$firstName $lastName"

    fun isFriend(): String? = isFriend

    /**
     * Marks a sent friend request, before the server answers.
     */
    fun setPending() {
        isFriend = "pending"
    }

    val friendshipStatus: Constants.Friendship
        get() = when (isFriend) {
            "true" -> Constants.Friendship.FRIEND
            "false" -> Constants.Friendship.NOT_FRIEND
            "pending" -> Constants.Friendship.PENDING
            else -> Constants.Friendship.UNKNOWN
        }

    /**
     * Anonymous donations come from one server account with the anonym e-mail.
     */
    @get:JvmName("getAnonymUser")
    val isAnonymUser: Boolean
        get() = email == Constants.ANONYM_DONATION_EMAIL

    fun isAnonymUser(): Boolean = isAnonymUser

    override fun describeContents(): Int = 0

    /**
     * The order must mirror Creator.createFromParcel exactly. Nullable objects carry a 1/0 flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(username)
        parcel.writeString(email)
        parcel.writeParcelable(shippingAddress, 0)
        parcel.writeString(authenticationToken)
        parcel.writeString(phoneNumber)
        parcel.writeInt(if (linkedFacebook) 1 else 0)
        parcel.writeInt(if (linkedGmail) 1 else 0)
        parcel.writeString(birthDate)
        writePhoto(parcel, avatar)
        parcel.writeString(isFriend)
        parcel.writeString(lastSeen)
        parcel.writeString(bio)
        writePhoto(parcel, cover)
        parcel.writeValue(eventsCount)
        parcel.writeValue(friendsCount)
        parcel.writeInt(if (select) 1 else 0)
    }

    private fun writePhoto(parcel: Parcel, photo: Photo?) {
        if (photo != null) {
            parcel.writeInt(1)
            photo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**
         * A blank user (id 0), e.g. for a conversation whose user is not loaded yet.
         */
        val EMPTY: User
            get() = User()
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            val user = User(
                    id = parcel.readInt(),
                    firstName = parcel.readString() ?: "",
                    lastName = parcel.readString() ?: "",
                    username = parcel.readString() ?: "",
                    email = parcel.readString() ?: "",
                    shippingAddress = parcel.readParcelable(ShippingAddress::class.java.classLoader),
                    authenticationToken = parcel.readString(),
                    phoneNumber = parcel.readString() ?: "",
                    linkedFacebook = parcel.readInt() != 0,
                    linkedGmail = parcel.readInt() != 0,
                    birthDate = parcel.readString(),
                    avatar = readPhoto(parcel),
                    isFriend = parcel.readString(),
                    lastSeen = parcel.readString() ?: "",
                    bio = parcel.readString() ?: "",
                    cover = readPhoto(parcel),
                    eventsCount = parcel.readValue(Int::class.java.classLoader) as Int?,
                    friendsCount = parcel.readValue(Int::class.java.classLoader) as Int?
            )
            user.select = parcel.readInt() != 0
            return user
        }

        private fun readPhoto(parcel: Parcel): Photo? =
                if (parcel.readInt() != 0) Photo.CREATOR.createFromParcel(parcel) else null

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
