/*
 * Shows a list of comments as single text rows, each reading the author's name in bold followed by
 * the comment text. RecyclerView inflates rows from item_comment_featured in onCreateViewHolder,
 * then onBindViewHolder fills each row from the list entry at its position. The list is only read
 * by index here and is never changed.
 */
package com.alrerex.giftwishes.ui.dialogs.Adapters

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment

class CommentsFeatureAdapter(
    private val comments: ArrayList<Comment>
) : RecyclerView.Adapter<CommentsFeatureAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val text: TextView = itemView!!.findViewById<TextView>(R.id.tvCommentFeaturetextMain)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view = layoutInflater.inflate(R.layout.item_comment_featured, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Rebuilds the row text on every bind, since holders are reused for other positions. For
     * username "ann" and text " hi ", the result is "ann hi" with bold over indices 0 to 3. An
     * empty username leaves only the trimmed text, with no styling.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val comment = comments[position]
        // Name of author
        val stringBuilder = SpannableStringBuilder()
        if (comment.username.isNotEmpty()) {
            stringBuilder.append(
                "${comment.username} ${comment.text.trim()}"
            )
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                comment.username.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            stringBuilder
                .append(comment.text.trim())
        }

        val tvNameOfFeatured =
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvCommentFeaturetextMain)
        tvNameOfFeatured.text = stringBuilder
        // Lets clickable spans inside the text react to taps.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvCommentFeaturetextMain).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getItemCount(): Int {
        return comments.size
    }
}
