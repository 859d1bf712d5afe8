/*
 * Row holder showing a user's name, rounded avatar and an add button whose look follows friendship
 * state. bind chooses text, colours, background and icon for that button through one helper, which
 * also makes the button visible again.
 */
package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.show

class FriendsAllMutualVH(
        parent: ViewGroup,
        private val mySelfId: Int
): BaseSimpleVH<User>(parent, R.layout.item_friend_all_mutual) {

    override fun bind(item: User) {
        itemView.findViewById<AppCompatTextView>(R.id.name).text = item.fullName()
        itemView.findViewById<AppCompatImageView>(R.id.photo)
                .loadRoundCornersImageWithFallback(item.avatar?.url ?: "", itemView.context.resources.getDimensionPixelSize(R.dimen.radius_4))

        // isFriend() is matched as a string; any other value leaves the button as a reused holder
        // last set it.
        when (item.isFriend()) {
            "false" -> {
                // Only the current user's own row hides the button; every other handled state
                // calls show(), which undoes this hide when the holder is reused.
                if (item.id == mySelfId) {
                    itemView.findViewById<TextView>(R.id.btnAdd).hide()
                } else {
                    updateAddButtonState(itemView.context.getString(R.string.add), R.color.colorBlack, R.drawable.bg_round_black_4, R.drawable.ic_add)
                }
            }
            "true" -> {
                updateAddButtonState(itemView.context.getString(R.string.added), R.color.colorGrey, R.drawable.bg_round_5_border_empty, R.drawable.ic_check_grey)
            }
            "pending" -> {
                updateAddButtonState(itemView.context.getString(R.string.sent), R.color.colorGrey, R.drawable.bg_round_5_border_empty, R.drawable.ic_clock)
            }
        }
    }

    /**
     * Parameters are resource ids: a colour, a background drawable and a left compound drawable;
     * the top, right and bottom drawables are cleared by passing 0.
     */
    private fun updateAddButtonState(title: String, textColor: Int, background: Int, compoundDrawable: Int) {
        itemView.findViewById<TextView>(R.id.btnAdd).run {
            show()
            text = title
            setTextColor(ContextCompat.getColor(itemView.context, textColor))
            this.background = ContextCompat.getDrawable(itemView.context, background)
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, 0, 0, 0)
        }
    }
}
