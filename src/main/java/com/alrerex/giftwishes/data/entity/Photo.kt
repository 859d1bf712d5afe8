package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * An uploaded picture: the full url and its thumbnail.
 */
data class Photo(
        @SerializedName("url") val url: String?,
        @SerializedName("thumb") val thumb: Thumb = Thumb(null)
) : Parcelable {

    /**
     * The thumb follows the url behind a 1/0 flag, since Gson may leave it null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        val thumb: Thumb? = this.thumb
        if (thumb != null) {
            parcel.writeInt(1)
            thumb.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo = Photo(
                parcel.readString(),
                if (parcel.readInt() != 0) Thumb.CREATOR.createFromParcel(parcel) else Thumb(null)
        )

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
