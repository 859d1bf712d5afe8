/*
 * Holds one donation, with its nested User and optional Gift, and moves it to and from a Parcel.
 * The writer and the reader follow one fixed order: id, amount, percentage, message, recipient and
 * event ids, the two event texts, the User, then a presence flag and the Gift if there is one.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Donation(@SerializedName("id") val id: Int = 0,
                    @SerializedName("amount") val amount: Double = 0.0,
                    @SerializedName("percentage_of") val percentageOf: Double = 0.0,
                    @SerializedName("message") val message: String = "",
                    @SerializedName("recipient_id") val recipientId: Int = 0,
                    @SerializedName("event_id") val eventId: Int = 0,
                    @SerializedName("event_title") val eventTitle: String? = "",
                    @SerializedName("event_description") val eventDescription: String? = "",
                    @SerializedName("user") val user: User,
                    @SerializedName("gift") val gift: Gift? = null
                    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(amount)
        parcel.writeDouble(percentageOf)
        parcel.writeString(message)
        parcel.writeInt(recipientId)
        parcel.writeInt(eventId)
        parcel.writeString(eventTitle)
        parcel.writeString(eventDescription)
        // The User is written inline with its own writeToParcel, so createFromParcel must read it
        // with User.CREATOR at this same position.
        user.writeToParcel(parcel, 0)
        // A flag comes before the optional Gift: 1 followed by the Gift's fields, or only 0 when
        // gift is null.
        gift?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Donation> {
        override fun createFromParcel(parcel: Parcel): Donation {
            // Arguments are positional and must match the constructor order; only message uses !!,
            // because eventTitle and eventDescription accept null.
            return Donation(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                User.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Gift.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Donation?> {
            return arrayOfNulls(size)
        }
    }
}
