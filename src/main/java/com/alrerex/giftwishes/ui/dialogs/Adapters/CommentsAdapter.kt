/*
 * Shows comments in a RecyclerView, each row with the author's photo, a text whose leading
 * username is bold, black and tappable, a relative time and an expandable nested list of replies.
 * The mutable comments list is the shared state: bind reads it, and every update method changes it
 * and then sends the matching notify call so rows rebind. Click handlers are attached once per
 * holder in onCreateViewHolder and read the current comment through adapterPosition, forwarding it
 * to ItemClickListenerComments.
 */
package com.alrerex.giftwishes.ui.dialogs.Adapters

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerComments
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.show
import kotlinx.android.synthetic.main.item_comments.view.*

class CommentsAdapter (private val clickListenerComments: ItemClickListenerComments) : RecyclerView.Adapter<CommentsAdapter.MyViewHolder>() {
    // setData swaps in the caller's list object, and data hands this same list back out, so
    // outside changes bypass the notify calls.
    private var comments = arrayListOf<Comment>()

    class MyViewHolder (private val clickListenerComments: ItemClickListenerComments, itemView: View?)
        : RecyclerView.ViewHolder(itemView!!) {
        // One pool per holder, given to every reply adapter this holder creates, so reply rows can
        // be reused across rebinds.
        private val viewPool = RecyclerView.RecycledViewPool()

        fun bind(item: Comment) {
            /* set photo */
            itemView.commentAuthorPhoto.loadRoundCornersImageWithFallback(item.userPicture?.url ?: "",
                itemView.context.resources.getDimensionPixelSize(R.dimen.radius_5)
            )
            val stringBuilder = SpannableStringBuilder()

            // With a username the text becomes username, a space, then the trimmed text; for
            // example "ann" and " hi " give "ann hi", with bold on characters 0 to 3.
            if (item.username.isNotEmpty()) {
                stringBuilder.append(item.username + " " + item.text.trim())
                val boldStyle = StyleSpan(Typeface.BOLD)
                stringBuilder.setSpan(boldStyle, 0, item.username.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                val commentText = stringBuilder.toString()
                val color = itemView.context.color(R.color.colorBlack)

                if (commentText.isNotBlank()) {
                    // The string starts with the username, so this index is 0 whenever the
                    // username is non-empty.
                    val startPosition = commentText.indexOf(item.username)

                    stringBuilder.setSpan(ForegroundColorSpan(color), startPosition,
                        startPosition + item.username.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val clickableSpan = object : ClickableSpan() {

                        // super is not called, so the span adds no link colour or underline and
                        // the black ForegroundColorSpan still shows.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.bgColor = Color.TRANSPARENT
                        }

                        override fun onClick(p0: View) {
                            clickListenerComments.showUserProfile(item.userId)
                        }
                    }

                    stringBuilder.setSpan(clickableSpan, startPosition,
                        startPosition + item.username.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else
                stringBuilder.append(item.text.trim())

            itemView.tvCommentText.text = stringBuilder
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            itemView.tvCommentText.movementMethod = LinkMovementMethod.getInstance()

            itemView.tvCommentTime.text = item.timeAgo

            // The box is hidden when replies is null or its list is null or empty.
            itemView.replyBox.visibility =
                if (item.replies == null || item.replies?.comments.isNullOrEmpty())
                    View.GONE
                else View.VISIBLE

            if (item.showReplies) {
                itemView.tvShowHideReplies.text = itemView.context.getString(R.string.hide_replies)
                itemView.recyclerViewCommentsReply.show()
                // A new reply adapter is built on each expanded bind, so it always shows the
                // current reply list.
                if (item.replies?.comments?.isEmpty() == false) {
                    itemView.replyBox.show()
                    itemView.recyclerViewCommentsReply.apply {
                        adapter = CommentsReplyAdapter(clickListenerComments, item.replies?.comments ?: emptyList())
                        setRecycledViewPool(viewPool)
                    }
                }
            } else {
                itemView.tvShowHideReplies.text = itemView.context.getString(R.string.show_replies)
                itemView.recyclerViewCommentsReply.hide()
                // Dropping the adapter on collapse keeps no reply rows bound while hidden.
                itemView.recyclerViewCommentsReply.adapter = null
            }
        }
    }

    // Listeners are registered here once per holder, not on each bind; the NO_POSITION checks skip
    // taps on rows being removed or not yet laid out.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comments, parent, false)
        val holder = MyViewHolder(clickListenerComments, view)
        holder.itemView.btnCommentReply.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListenerComments.onItemReply(comments[holder.adapterPosition].id,
                holder.itemView.context.getString(R.string.reply_to, comments[holder.adapterPosition].username)
            )
        }
        holder.itemView.tvShowHideReplies.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The flag is stored on the comment, so the expanded state survives rebinding; the
            // adapter sends no notify here and leaves the refresh to onShowReplies.
            comments[holder.adapterPosition].showReplies = !comments[holder.adapterPosition].showReplies
            clickListenerComments.onShowReplies(it, holder.adapterPosition)
        }
        holder.itemView.commentAuthorPhoto.setOnClickListener {
            // getOrNull turns NO_POSITION (-1) into null, so no separate check is needed.
            comments.getOrNull(holder.adapterPosition)?.let { item -> clickListenerComments.showUserProfile(item.userId) }
        }
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press even when there is no position.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            clickListenerComments.onItemLongClicked(comments[holder.adapterPosition].id, comments[holder.adapterPosition].userId)
            true
        }
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListenerComments.onViewClick(it, holder.adapterPosition,
                holder.itemView.context.getString(R.string.reply_to, comments[holder.adapterPosition].username),
                comments[holder.adapterPosition]
            )
        }
        // The comment text gets the same action as a tap on the row.
        holder.itemView.tvCommentText.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListenerComments.onViewClick(it, holder.adapterPosition,
                holder.itemView.context.getString(R.string.reply_to, comments[holder.adapterPosition].username),
                comments[holder.adapterPosition]
            )
        }
        return holder
    }

    override fun getItemCount(): Int {
        return comments.count()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(comments[position])
    }

    fun setData(comments: ArrayList<Comment>) {
        this.comments = comments
        notifyDataSetChanged()
    }

    // Insertion starts at the old size; with 10 items, adding 5 notifies positions 10 to 14.
    fun addItemsList(comments: ArrayList<Comment>) {
        val startPos = this.comments.size
        this.comments.addAll(comments)
        notifyItemRangeInserted(startPos, comments.size)
    }

    val data: ArrayList<Comment> get() = this.comments

    fun clearAll() {
        this.comments.clear()
        notifyDataSetChanged()
    }

    fun addItem(comment: Comment) {
        comments.add(comment)
        // New items go at the end, so their index is size minus one.
        notifyItemInserted(comments.size - 1)
    }

    // If removeInnerItem is false, only top-level comments are searched by id; if it is true, each
    // reply list is searched and its parent row is rebound. An id that is not found does nothing.
    fun removeItem(commentId: Int, removeInnerItem: Boolean) {
        if (!removeInnerItem) {
            comments.indexOfFirst { it.id == commentId }.let { pos ->
                if (pos != -1) {
                    comments.removeAt(pos)
                    notifyItemRemoved(pos)
                }
            }
        } else {
            for (comment in comments) {
                comment.replies?.comments?.forEach {
                    if (it.id == commentId) {
                        // The method returns right after removing, so the loop over that reply
                        // list does not go on after the change.
                        comment.replies?.comments?.remove(it)
                        notifyItemChanged(comments.indexOf(comment))
                        return
                    }
                }
            }
        }
    }

    // Finds the top-level comment with oldId and appends a copy of the given comment to its
    // replies, with -1 and a fixed time label, then expands it.
    fun replaceItem(comment: Comment, oldId: Int) {
        val pos = comments.indexOfFirst { it.id == oldId }
        if (pos != -1) {
            comments[pos].replies?.comments?.add(
                Comment(comment.id, comment.text, comment.eventId, -1, comment.createdAt, comment.userId,
                    comment.username, comment.userPicture, "1 minutes ago")
            )
            // The row is expanded and rebound even when replies is null and nothing was appended.
            comments[pos].showReplies = true
            notifyItemChanged(pos)
        }
    }
}
