/*
 * Pairs a phone number with a confirmation code; both properties are private to the class.
 */
package com.alrerex.giftwishes.data.network.request

data class ConfirmCodeRequest(
    private val phoneNumber: String,
    private val confirmationCode: String
)
