package com.alrerex.giftwishes.ui.base.recycler

import android.view.View
import com.alrerex.giftwishes.data.entity.Comment

/**
 * Comment list callbacks covering click, reply, long clicks on comments and replies, profile
 * opening and showing replies for a position.
 */
interface ItemClickListenerComments {
    fun onViewClick(view: View, pos: Int, text: String, comment: Comment)
    fun onItemReply(id: Int, text: String)
    fun onItemLongClicked(id: Int, userId: Int)
    fun onItemReplyLongClicked(id: Int, userId: Int)
    fun showUserProfile(userId: Int)
    fun onShowReplies(view: View, pos: Int)
}
