/*
 * Gson model for per-platform version strings and force-update flags. Both flags default to false
 * when omitted from a constructor call.
 */
package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

data class AppVersion (
        @SerializedName("version_ios")
        val versionIos: String,
        @SerializedName("version_android")
        val versionAndroid: String,
        @SerializedName("force_update_ios")
        val forceUpdateIos: Boolean = false,
        @SerializedName("force_update_android")
        val forceUpdateAndroid: Boolean = false
)
