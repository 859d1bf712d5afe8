/*
 * Two kinds of comment action: a new comment or a reply.
 */
package com.alrerex.giftwishes.ui.dialogs

enum class CommentAction {
    COMMENT,
    REPLY
}
