/*
 * Response body wrapping a single User entity under the user field.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.User

data class UserResponse (
    val user: User
)
