/*
 * Message is one chat message in a conversation, mapped from JSON by Gson and passed between
 * Android components as a Parcelable. It can carry an optional DonationMessage and EventMessage
 * payload. Each payload is parcelled behind a 1 or 0 presence flag, so the constructor reads the
 * flag before deciding whether to call that payload's CREATOR. showAvatar has no serialized name,
 * defaults to false, can be changed after construction, and is written last so it survives
 * parceling.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Message(
        @SerializedName(value = "id") val id: Int,
        @SerializedName(value = "body") val text: String,
        @SerializedName(value = "user_id") val authorId: Int,
        @SerializedName(value = "conversation_id") val conversationId: Int,
        @SerializedName(value = "created_at") val createdAt: String,
        @SerializedName(value = "donation") val donationMessage: DonationMessage? = null,
        @SerializedName(value = "event") val eventMessage: EventMessage? = null,
        var showAvatar: Boolean = false
): Parcelable {

    /**
     * The reads mirror writeToParcel. Each optional payload is read only after a non-zero flag, so
     * an absent donation consumes one int and the event flag follows right after it.
     */
    constructor(parcel: Parcel): this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else DonationMessage.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else EventMessage.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
    )

    companion object {
        @JvmField val CREATOR = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeInt(authorId)
        parcel.writeInt(conversationId)
        parcel.writeString(createdAt)
        // Writes 1 and then the payload, or writes only 0 when the payload is null, which keeps
        // the constructor's flag check aligned.
        donationMessage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        eventMessage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // The Boolean is stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (showAvatar) 1 else 0)
    }

    /**
     * Parcelable.Creator is what Android uses to rebuild Message objects and arrays of them; it is
     * exposed through the static CREATOR field above.
     */
    class Creator: Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

}
