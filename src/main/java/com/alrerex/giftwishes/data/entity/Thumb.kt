package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Thumbnail of a Photo; the url may be null when the server has none.
 */
data class Thumb(
        @SerializedName("url") val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Thumb> {
        override fun createFromParcel(parcel: Parcel): Thumb = Thumb(parcel.readString())

        override fun newArray(size: Int): Array<Thumb?> = arrayOfNulls(size)
    }
}
