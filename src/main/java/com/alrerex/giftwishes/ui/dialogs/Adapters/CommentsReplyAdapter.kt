/*
 * Shows reply comments as rows with the author's photo, a relative time, and the author's name in
 * bold and tappable ahead of the text. Click handlers are set once in onCreateViewHolder and look
 * the comment up by the holder's current adapter position when they fire, while bind only draws
 * data. That way a reused holder reports the comment it now shows. Each user action goes to
 * ItemClickListenerComments: profile opens, long presses with the comment and user ids, and plain
 * taps.
 */
package com.alrerex.giftwishes.ui.dialogs.Adapters

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerComments
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class CommentsReplyAdapter (
    val clickListenerComments: ItemClickListenerComments,
    val comments: List<Comment>
) : RecyclerView.Adapter<CommentsReplyAdapter.MyViewHolder>() {

    class MyViewHolder(private val clickListenerComments: ItemClickListenerComments,
                       itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        /**
         * Fills the row's views from one comment. It runs in the item view's scope, so
         * findViewById and context refer to that view.
         */
        fun bind(item: Comment) = with(itemView) {

            val ivCommentAuthor =
                findViewById<AppCompatImageView>(R.id.commentReplyAuthorPhoto)

            // Uses the full picture URL, then the thumbnail URL, and an empty string when neither
            // exists, with a corner radius taken from radius_5.
            ivCommentAuthor.loadRoundCornersImageWithFallback(
                item.userPicture?.url ?: (item.userPicture?.thumb?.url) ?: "",
                context.resources.getDimensionPixelSize(R.dimen.radius_5)
            )

            // Date
            val tvTime = findViewById<AppCompatTextView>(R.id.tvcommentReplyTime)
            tvTime.text = item.timeAgo

            // Name of author
            val stringBuilder = SpannableStringBuilder()
            if (item.username.isNotEmpty()) {
                stringBuilder.append(
                    "${item.username} ${item.text.trim()}"
                )
                stringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    item.username.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )

                // Make the username clickable
                val clickable = item.username
                val color = context.color(R.color.colorBlack)
                // Skips the name styling when the combined text is blank, for example a
                // whitespace-only name with empty text.
                if (!stringBuilder.isBlank()) {
                    // indexOf finds the first match, which is index 0 here because the text starts
                    // with the username. For "bob nice", the colour and click spans cover indices
                    // 0 to 3.
                    val startIndex = stringBuilder.indexOf(clickable)
                    stringBuilder.setSpan(ForegroundColorSpan(color), startIndex, startIndex + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    stringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Open the author's profile
                            clickListenerComments.showUserProfile(item.userId)
                        }
                        // Overriding without calling super drops the default link colour and
                        // underline, so the name keeps the black colour from the span above and
                        // shows no highlight.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.bgColor = Color.TRANSPARENT
                        }
                    }, startIndex, startIndex + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            } else {
                stringBuilder.append(item.text.trim())
            }

            val tvtextMain = findViewById<AppCompatTextView>(R.id.tvCommentReplytextMain)
            tvtextMain.text = stringBuilder
            // LinkMovementMethod is what routes taps inside the text to the ClickableSpan on the
            // name.
            findViewById<AppCompatTextView>(R.id.tvCommentReplytextMain).movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_comment_reply, parent, false)
        val vh = MyViewHolder(clickListenerComments, view)

        // getOrNull turns a missing position, such as NO_POSITION (-1) while the row is being
        // removed, into null, so no profile is opened.
        vh.itemView.findViewById<AppCompatImageView>(R.id.commentReplyAuthorPhoto).setOnClickListener {
            comments.getOrNull(vh.adapterPosition)?.let { item -> clickListenerComments.showUserProfile(item.userId) }
        }

        // Returns true even when there is no position, so the long press is consumed either way.
        vh.itemView.setOnLongClickListener {
            if (vh.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            clickListenerComments.onItemReplyLongClicked(
                comments[vh.adapterPosition].id,
                comments[vh.adapterPosition].userId
            )
            true
        }

        vh.itemView.setOnClickListener {
            if (vh.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListenerComments.onViewClick(
                it,
                vh.adapterPosition,
                "",
                comments[vh.adapterPosition]
            )
        }

        // The text view repeats the row's tap handling because, as a clickable child, it receives
        // taps on the text itself instead of passing them to the row.
        vh.itemView.findViewById<AppCompatTextView>(R.id.tvCommentReplytextMain).setOnClickListener {
            if (vh.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListenerComments.onViewClick(
                it,
                vh.adapterPosition,
                "",
                comments[vh.adapterPosition]
            )
        }

        return vh
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val comment = comments[position]
        holder.bind(comment)
    }

    override fun getItemCount(): Int {
        return comments.size
    }
}
