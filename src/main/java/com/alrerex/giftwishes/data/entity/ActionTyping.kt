/*
 * Carries a typing notice for a conversation along with the typer's name. Gson fills it from
 * snake_case keys, and it is written to or rebuilt from a Parcel in a fixed field order.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActionTyping(

        @SerializedName("user_id")
        val userId: Int,

        @SerializedName("conversation_id")
        val conversationId: Int,

        @SerializedName("first_name")
        val firstName: String,

        @SerializedName("last_name")
        val lastName: String

): Parcelable{
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeInt(conversationId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    class Creator : Parcelable.Creator<ActionTyping> {
        override fun createFromParcel(parcel: Parcel): ActionTyping {
            // Reads must follow writeToParcel's order: userId, conversationId, firstName,
            // lastName. A null name string fails the assertion.
            return ActionTyping(userId = parcel.readInt(), conversationId = parcel.readInt(),
                    firstName = parcel.readString()!!, lastName = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActionTyping?> {
            return arrayOfNulls(size)
        }

    }
}
