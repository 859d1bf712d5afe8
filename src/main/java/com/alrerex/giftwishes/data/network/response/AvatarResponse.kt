/*
 * Holds the avatar URL returned in a response body, mapped by property name alone.
 */
package com.alrerex.giftwishes.data.network.response

data class AvatarResponse(val avatar_url: String)
