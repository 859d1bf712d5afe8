/*
 * Callbacks for opening a user profile and fetching likes and comments.
 */
package com.alrerex.giftwishes.ui.base.recycler

interface CommentDialogClickListener {
    fun showUserProfile(userId: Int)
    fun fetchLikesAndComments(eventId: Int)
}
