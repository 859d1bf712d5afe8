/*
 * Reads the stored user id, avatar and name and packs them with the event and creator ids into one
 * CommentExtraData.
 */
package com.alrerex.giftwishes.utils.extensions

import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.utils.UserUtils

fun PreferenceManager.getCommentExtra(eventId: Int, eventCreatorId: Int): CommentExtraData {
    // A missing id becomes -1 and a missing avatar an empty string.
    val userId = getObject("user_id", Int::class.java) ?: -1
    val userProfile = getObject("user_avatar", String::class.java) ?: ""
    val username = UserUtils.getUserName(this)
    return CommentExtraData(eventId, eventCreatorId, userId, username, userProfile)
}

/**
 * Argument form of PreferenceManager.getCommentExtra.
 */
@JvmName("getCommentExtraOf")
fun getCommentExtra(prefs: PreferenceManager, eventId: Int, eventCreatorId: Int): CommentExtraData =
    prefs.getCommentExtra(eventId, eventCreatorId)
