/*
 * Models an event comment with an optional author picture and a nested list of reply comments,
 * parsed by Gson and made Parcelable. Comment and Replies recurse into each other: a comment
 * writes its Replies, which writes each child Comment, and the Creators read the same tree back in
 * the same order. Each nullable part is preceded by an int flag, 1 for present and 0 for absent.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Comment(

        @SerializedName("id")
        val id: Int,

        @SerializedName("text")
        val text: String,

        @SerializedName("event_id")
        val eventId: String,

        @SerializedName("parent_id")
        val parentId: Int,

        @SerializedName("created_at")
        val createdAt: String,

        @SerializedName("user_id")
        val userId: Int,

        @SerializedName("username")
        val username: String,

        @SerializedName("user_picture")
        val userPicture: Photo? = null,

        @SerializedName("time_ago")
        var timeAgo: String,

        @SerializedName("children")
        var replies: Replies? = null,

        var showReplies: Boolean = false

): Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeString(eventId)
        parcel.writeInt(parentId)
        parcel.writeString(createdAt)
        parcel.writeInt(userId)
        parcel.writeString(username)
        // The presence flag tells the reader whether to call Photo.CREATOR, so writer and reader
        // must agree on this layout.
        if (userPicture != null) {
            parcel.writeInt(1)
            userPicture.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timeAgo)
        if (replies != null) {
            parcel.writeInt(1)
            // Because replies is a mutable property, Kotlin does not smart-cast it after the null
            // check, hence the safe call.
            replies?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean is stored as 1 or 0 and read back with any nonzero value meaning true.
        parcel.writeInt(if (showReplies) 1 else 0)
    }

    class Creator : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            // Named arguments are evaluated in the order written, so each flag read happens just
            // before its optional payload. Reordering them would desynchronize the parcel.
            return Comment(id = parcel.readInt(),
                    text = parcel.readString()!!,
                    eventId = parcel.readString()!!,
                    parentId = parcel.readInt(),
                    createdAt = parcel.readString()!!,
                    userId = parcel.readInt(),
                    username = parcel.readString()!!,
                    userPicture = if (parcel.readInt() != 0) Photo.CREATOR.createFromParcel(parcel) else null,
                    timeAgo = parcel.readString()!!,
                    replies = if (parcel.readInt() != 0) Replies.CREATOR.createFromParcel(parcel) else null,
                    showReplies = parcel.readInt() != 0
                    )
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Wraps the JSON children object, whose comments array holds reply Comments. The list defaults
     * to empty but may be null.
     */
    data class Replies(
            @SerializedName("comments")
            var comments: ArrayList<Comment>? = arrayListOf()
    ): Parcelable{
        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents(): Int = 0

        /**
         * The layout is a flag, then a count, then each Comment. For example, two replies write 1,
         * 2, comment, comment, while null writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (comments != null) {
                parcel.writeInt(1)
                parcel.writeInt(comments!!.size)
                comments!!.forEach { it.writeToParcel(parcel, 0) }
            } else {
                parcel.writeInt(0)
            }
        }

        class Creator : Parcelable.Creator<Replies> {
            override fun createFromParcel(parcel: Parcel): Replies {
                return Replies(
                        comments = if (parcel.readInt() != 0) {
                            val commentsSize = parcel.readInt()
                            val comments = ArrayList<Comment>(commentsSize)
                            // Counts down from the written size, reading one Comment per step. A
                            // count of 0 gives an empty list, which is distinct from the null
                            // case.
                            var i = commentsSize
                            while (i != 0) {
                                comments.add(Comment.CREATOR.createFromParcel(parcel))
                                i--
                            }
                            comments
                        } else {
                            null
                        })
            }

            override fun newArray(size: Int): Array<Replies?> {
                return arrayOfNulls(size)
            }
        }
    }
}
