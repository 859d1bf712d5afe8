/*
 * Carries only a phone number as the sign-in request body.
 */
package com.alrerex.giftwishes.data.network.request

data class SignInRequest(private val phoneNumber: String)
