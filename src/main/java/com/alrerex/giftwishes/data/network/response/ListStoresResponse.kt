/*
 * Reads both the boolean "success" flag and the Store list under "stores" from one response body.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Store
import com.google.gson.annotations.SerializedName

data class ListStoresResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("stores")
    val stores: List<Store>
)
