/*
 * Holds one conversation as Gson maps it from the serialized keys, and flattens it into an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel handle the fields in one fixed
 * order: id, unread count, the nested User, a message count followed by that many Messages, then
 * the typing flag.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Conversation(
        @SerializedName("id") val id: Int,
        @SerializedName("unread_messages") var unreadMessages: Int = 0,
        @SerializedName("user") var user: User,
        @SerializedName("messages") var messages: MutableList<Message> = mutableListOf(),
        var isTyping: Boolean = false
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(unreadMessages)
        user.writeToParcel(parcel, 0)
        parcel.writeInt(messages.size)
        for (message in messages) {
            message.writeToParcel(parcel, 0)
        }
        // Booleans go in as an int, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isTyping) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(parcel: Parcel): Conversation {
            val id = parcel.readInt()
            val unreadMessages = parcel.readInt()
            val user = User.CREATOR.createFromParcel(parcel)
            val msgSize = parcel.readInt()
            val messages = ArrayList<Message>(msgSize)
            // Runs msgSize times, matching the count written before the messages: 3 downTo 1 is
            // three passes, and 0 gives none.
            for (i in msgSize downTo 1) {
                val message = Message.CREATOR.createFromParcel(parcel)
                messages.add(message)
            }
            val isTyping = parcel.readInt() != 0
            return Conversation(id, unreadMessages, user, messages, isTyping)
        }

        override fun newArray(size: Int): Array<Conversation?> {
            return arrayOfNulls(size)
        }
    }
}
