/*
 * Holds a user's last-seen marker for a conversation, read from JSON through Gson's snake_case
 * keys and passed between Android components as a Parcelable.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActionLastSeen(

        @SerializedName("user_id")
        val userId: Int,

        @SerializedName("conversation_id")
        val conversationId: Int,

        @SerializedName("last_seen")
        val lastSeen: String

): Parcelable{
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the reads in createFromParcel exactly: userId, conversationId,
     * then lastSeen.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeInt(conversationId)
        parcel.writeString(lastSeen)
    }

    class Creator : Parcelable.Creator<ActionLastSeen> {
        override fun createFromParcel(parcel: Parcel): ActionLastSeen {
            // The non-null assertion throws if the parcel yields a null string, since lastSeen is
            // non-nullable.
            return ActionLastSeen(userId = parcel.readInt(), conversationId = parcel.readInt(), lastSeen = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActionLastSeen?> {
            return arrayOfNulls(size)
        }

    }
}
