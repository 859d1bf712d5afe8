/*
 * Body carrying one help value, with no SerializedName key override.
 */
package com.alrerex.giftwishes.data.network.request

data class AskQuestionRequest(
        val help: Help
)
