/*
 * Bundles a variant, token and udid, with platform_name defaulting to "android" when not given.
 */
package com.alrerex.giftwishes.data.network.request

data class LoginRequest(
    private val variant: String,
    private val token: String,
    private val udid: String,
    private val platform_name: String = "android"
)
