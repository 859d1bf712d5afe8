/*
 * Gift is one wish-list item, mapped from JSON by Gson through its serialized names and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel holds no field names. The nested Photo and each
 * Donation are written inline by their own writeToParcel and read back through their CREATOR. The
 * donations list is parcelled as a presence flag, then a count, then the items.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Gift(
        @SerializedName(value = "id") val id: Int,
        @SerializedName(value = "name") val name: String,
        @SerializedName(value = "link") val link: String,
        @SerializedName(value = "price") val price: Double,
        @SerializedName(value = "photo") val photo: Photo,
        @SerializedName(value = "status") var status: String,
        @SerializedName(value = "size") var size: String,
        @SerializedName(value = "color") var color: String,
        @SerializedName(value = "extra_description") var extraDescription: String,
        @SerializedName(value = "total_fund") var totalFund: Double,
        @SerializedName(value = "total_fund_percentage") var totalFundPercentage: Double,
        @SerializedName(value = "is_funded") var isFunded: Boolean,
        @SerializedName(value = "donations") val donations: ArrayList<Donation>? = arrayListOf()
): Parcelable {

    /**
     * Reads the values in exactly the order writeToParcel writes them, so moving one read shifts
     * every later one. Each readString()!! throws if a null string was stored.
     */
    constructor(parcel: Parcel): this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            Photo.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else {
                // Reached only when the flag was non-zero; a count comes next, so flag 1 and count
                // 2 read two Donation records.
                val size = parcel.readInt()
                val list = ArrayList<Donation>(size)
                // size downTo 1 runs size times, so a count of 0 gives an empty list, which
                // differs from the null that flag 0 gives.
                for (i in size downTo 1) {
                    list.add(Donation.CREATOR.createFromParcel(parcel))
                }
                list
            }
    )

    companion object {
        // Each call builds a new placeholder Gift with id -1, empty strings, zero amounts and an
        // empty donations list.
        fun EMPTY() = Gift(-1, "", "", 0.0, Photo("", Thumb("")), "", "", "", "", 0.0, 0.0, false,
                arrayListOf())

        // @JvmField makes CREATOR a static field, which is where Android's Parcelable machinery
        // looks for it.
        @JvmField val CREATOR = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(link)
        parcel.writeDouble(price)
        photo.writeToParcel(parcel, 0)
        parcel.writeString(status)
        parcel.writeString(size)
        parcel.writeString(color)
        parcel.writeString(extraDescription)
        parcel.writeDouble(totalFund)
        parcel.writeDouble(totalFundPercentage)
        // The Boolean is stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isFunded) 1 else 0)
        // A non-null list writes 1, its size, then each donation, while a null list writes only 0.
        donations?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (element in it) {
                element.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    class Creator: Parcelable.Creator<Gift> {
        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(`in`: Parcel): Gift {
            return Gift(`in`)
        }
    }

}
