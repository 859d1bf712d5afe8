/*
 * Holds one event as Gson parses it from the JSON keys in the SerializedName annotations, and
 * flattens it into an Android Parcel and back. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must walk the fields in the same order. CREATOR calls that
 * constructor when a Parcel is read. Each nullable nested value or list is preceded by an int
 * flag, 1 for present or 0 for absent. Each list is also preceded by its length, so the reader
 * knows how many items follow.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("id") val id: Int,
    @SerializedName("public_id") val publicId: String?,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("description") val description: String,
    @SerializedName("photo") val photo: Photo?,
    @SerializedName("is_expired") val isExpired: Boolean,
    @SerializedName("hide_ids") val hideIds: List<Int>? = null,
    @SerializedName("gifts") val gifts: ArrayList<Gift> = ArrayList(),
    @SerializedName("user") var user: User? = null,
    @SerializedName("like_status") var likeStatus: Boolean,
    @SerializedName("total_comments_count") val totalComments: Int,
    @SerializedName("total_likes_count") var totalLikes: Int,
    @SerializedName("last_comments") var comments: List<Comment>? = ArrayList()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Title and description are
     * asserted non-null, so a Parcel holding null in either slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            Photo.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // A hideIds list of [4, 9] is written as 1, 2, 4, 9. With the flag already consumed,
            // this reads 2 and then loops twice. A length of 0 makes the range 1..0 empty and
            // gives an empty list, unlike flag 0, which gives null.
            val hideIdsLen = parcel.readInt()
            val hideIds = ArrayList<Int>(hideIdsLen)
            for (j in 1..hideIdsLen) { hideIds.add(parcel.readInt()) }
            hideIds
        } else { null },
        kotlin.run {
            // Gifts has no presence flag because the field is non-null, so its length comes
            // straight after the hideIds block.
            val giftsLen = parcel.readInt()
            val gifts = ArrayList<Gift>(giftsLen)
            for (j in 1..giftsLen) { gifts.add(Gift.CREATOR.createFromParcel(parcel)) }
            gifts
        },
        if (parcel.readInt() != 0) {
            User.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            val commentsLen = parcel.readInt()
            val comments = ArrayList<Comment>(commentsLen)
            for (j in 1..commentsLen) { comments.add(Comment.CREATOR.createFromParcel(parcel)) }
            comments
        } else {
            null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(publicId)
            writeInt(userId)
            writeString(title)
            writeString(startDate)
            writeString(endDate)
            writeString(description)
            if (photo != null) {
                writeInt(1)
                // Photo writes its own fields right after the flag, and Photo.CREATOR must read
                // them back in that same order.
                photo.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeInt(if (isExpired) 1 else 0)
            if (hideIds != null) {
                writeInt(1)
                dest.writeInt(hideIds.size)
                for (hideId in hideIds) {
                    dest.writeInt(hideId)
                }
            } else {
                dest.writeInt(0)
            }
            writeInt(gifts.size)
            for (gift in gifts) {
                gift.writeToParcel(dest, 0)
            }
            if (user != null) {
                writeInt(1)
                // Because user is a var, Kotlin cannot smart-cast it after the null check, so a
                // safe call follows the 1 flag.
                user?.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            writeInt(if (likeStatus) 1 else 0)
            writeInt(totalComments)
            writeInt(totalLikes)
            if (comments != null) {
                writeInt(1)
                // Because comments is a var, the code asserts non-null here instead of relying on
                // a smart cast.
                dest.writeInt(comments!!.size)
                for (comment in comments!!) {
                    comment.writeToParcel(dest, 0)
                }
            } else {
                dest.writeInt(0)
            }
        }
    }

    /**
     * The framework finds this object by the field name CREATOR when it rebuilds an Event from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
