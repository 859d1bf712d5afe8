/*
 * Wraps the device object found under the JSON key "device" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Device
import com.google.gson.annotations.SerializedName

data class CreateDeviceResponse(
    @SerializedName("device")
    val device: Device
)
