/*
 * Holds a device record mapped by Gson and converts it to and from a Parcel. writeToParcel writes
 * six values in constructor order, and createFromParcel reads them back in that same order, so
 * adding a field means changing both.
 */
package com.alrerex.giftwishes.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Device(
        @SerializedName("id") val id: Int,
        @SerializedName("udid") val udid: String,
        @SerializedName("user_id") val userId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("platform") val platform: String = "android",
        @SerializedName("push_token") val pushToken: String
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(udid)
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(platform)
        parcel.writeString(pushToken)
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            // Each readString() is forced non-null with !!, so a parcel holding a null string here
            // throws instead of building a Device.
            return Device(
                id = parcel.readInt(),
                udid = parcel.readString()!!,
                userId = parcel.readInt(),
                name = parcel.readString()!!,
                platform = parcel.readString()!!,
                pushToken = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
