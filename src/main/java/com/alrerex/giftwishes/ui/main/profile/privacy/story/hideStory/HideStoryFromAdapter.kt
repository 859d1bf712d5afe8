/*
 * Lists users with one switch per row and writes each switch's state back into that user's select
 * flag. Tapping a row flips its switch. Any switch change updates the item and passes it to
 * itemClickListener. selectAll sets every item's flag and rebinds all rows, so the switches show
 * the new state.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory

import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick
import kotlinx.android.synthetic.main.item_friend_hide_story_from.view.*

class HideStoryFromAdapter(
        var items: List<User>,
        val itemClickListener: ItemClickListener<User>
) : RecyclerView.Adapter<HideStoryFromVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HideStoryFromVH {
        val vh = HideStoryFromVH(parent)

        vh.itemView.onRxClick {
            // Flipping isChecked also fires the checked-change listener set below, which reports
            // the change to itemClickListener.
            vh.itemView.switchSelect.isChecked = !vh.itemView.switchSelect.isChecked
            items[vh.adapterPosition].select = vh.itemView.switchSelect.isChecked
        }

        vh.itemView.switchSelect.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                vh.itemView.switchSelect.isChecked = isChecked
                items[vh.adapterPosition].select = isChecked
                itemClickListener.onItemClick(buttonView!!, vh.adapterPosition, items[vh.adapterPosition])
            }
        })

        return vh
    }

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: HideStoryFromVH, position: Int) {
        holder.bind(items[position])
    }

    fun selectAll(b: Boolean) {
        // This changes the shared User objects in place, so every holder of this list sees the new
        // select values.
        items.forEach { it.select = b }
        notifyDataSetChanged()
    }

}
