/*
 * Carries an event as Gson reads it from the SerializedName keys, with photo as a plain string and
 * the author's name as userFullName, and copies it across an Android Parcel. writeToParcel and the
 * Parcel constructor must list fields in one order, and CREATOR calls that constructor.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventMessage(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("description") val description: String,
    @SerializedName("photo") val photo: String?,
    @SerializedName("is_expired") val isExpired: Boolean,
    @SerializedName("gifts") val gifts: ArrayList<Gift>? = ArrayList(),
    @SerializedName("user") var user: User? = null,
    @SerializedName("user_full_name") val userFullName: String
) : Parcelable {
    /**
     * The order mirrors writeToParcel. Title, description and userFullName are asserted non-null
     * and throw if the Parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // Unlike in Event, gifts is nullable here, so its length follows a 1 flag. Flag 0
            // restores null rather than an empty list.
            val giftsLen = parcel.readInt()
            val gifts = ArrayList<Gift>(giftsLen)
            for (j in 1..giftsLen) { gifts.add(Gift.CREATOR.createFromParcel(parcel)) }
            gifts
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            User.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeInt(userId)
            writeString(title)
            writeString(startDate)
            writeString(endDate)
            writeString(description)
            writeString(photo)
            writeInt(if (isExpired) 1 else 0)
            if (gifts != null) {
                writeInt(1)
                dest.writeInt(gifts.size)
                for (gift in gifts) {
                    gift.writeToParcel(dest, 0)
                }
            } else {
                dest.writeInt(0)
            }
            if (user != null) {
                writeInt(1)
                // Because user is a var, a safe call stands in for a smart cast after the null
                // check.
                user?.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            // This is written last to match the constructor's final readString, and changing the
            // order on only one side would misalign fields on read.
            writeString(userFullName)
        }
    }

    companion object CREATOR : Parcelable.Creator<EventMessage> {
        override fun createFromParcel(parcel: Parcel): EventMessage {
            return EventMessage(parcel)
        }

        override fun newArray(size: Int): Array<EventMessage?> {
            return arrayOfNulls(size)
        }
    }
}
