/*
 * Request body whose single Boolean is serialized under the JSON key "read".
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class MarkStoryAsReadRequest (

    @SerializedName("read")
    val read: Boolean

)
