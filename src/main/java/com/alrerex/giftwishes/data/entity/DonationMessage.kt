/*
 * Holds a donation summary tied to a gift, user, event and recipient, as Gson maps it, and writes
 * it flat into a Parcel with no nested objects. Four ints, a double, two strings, an int and a
 * double are written in constructor order, and createFromParcel reads them back in exactly that
 * sequence.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DonationMessage(
        @SerializedName("id") val id: Int,
        @SerializedName("gift_id") val giftId: Int,
        @SerializedName("user_id") val userId: Int,
        @SerializedName("event_id") val eventId: Int,
        @SerializedName("amount") val amount: Double,
        @SerializedName("gift_name") val giftName: String,
        @SerializedName("gift_photo") val giftPhoto: String,
        @SerializedName("recipient_id") val recipientId: Int,
        @SerializedName("percentage_of") val percentageOf: Double
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(giftId)
        parcel.writeInt(userId)
        parcel.writeInt(eventId)
        parcel.writeDouble(amount)
        parcel.writeString(giftName)
        parcel.writeString(giftPhoto)
        parcel.writeInt(recipientId)
        parcel.writeDouble(percentageOf)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DonationMessage> {
        override fun createFromParcel(parcel: Parcel): DonationMessage {
            // The constructor is called positionally, so each read must line up with the parameter
            // at the same index; both strings use !! and throw if the parcel holds null.
            return DonationMessage(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<DonationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
