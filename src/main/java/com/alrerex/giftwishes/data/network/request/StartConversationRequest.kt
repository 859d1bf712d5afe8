/*
 * Starts a conversation with one user by nesting their id under "conversation".
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class StartConversationRequest (

    @SerializedName("conversation")
    val conversation: Conversation

) {

    /**
     * Serialized as the "user_id" field inside the outer conversation object.
     */
    data class Conversation (

        @SerializedName("user_id")
        val userId: Int

    )

}
