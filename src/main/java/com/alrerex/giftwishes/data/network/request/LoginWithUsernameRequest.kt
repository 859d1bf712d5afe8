/*
 * Holds the username and password sent for a username-based login request.
 */
package com.alrerex.giftwishes.data.network.request

data class LoginWithUsernameRequest(private val username: String, private val password: String)
