/*
 * Registers a device by wrapping its details under the "device" key of the request body.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateDeviceRequest(
    @SerializedName("device")
    val device: Device
) {
    /**
     * Every field except platform is nullable and defaults to null; platform defaults to "android"
     * unless a caller overrides it.
     */
    data class Device(
        @SerializedName("udid")
        val udid: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("platform")
        val platform: String = "android",
        @SerializedName("push_token")
        val pushToken: String? = null
    )
}
