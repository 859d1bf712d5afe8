/*
 * Carries three integer result counters reported for a comment deletion.
 */
package com.alrerex.giftwishes.data.network.response

data class DeleteCommentResponse(
    val n: Int,
    val ok: Int,
    val deletedCount: Int
)
