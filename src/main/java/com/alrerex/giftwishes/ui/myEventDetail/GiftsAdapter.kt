/*
 * Adapter that shows a fixed list of gifts with GiftVH rows and sends row clicks, long clicks and
 * button clicks to one listener. Every row is bound with the friend-profile flag set to true and
 * an empty end date.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerGift
import kotlinx.android.synthetic.main.item_gift_new.view.*

class GiftsAdapter(val items: List<Gift>,
                   val itemClickListener: ItemClickListenerGift<Gift>,
                   private val rxEventBus: RxEventBus,
                   private val isExpiredEvent: Boolean,
                   private val userName: String): RecyclerView.Adapter<GiftVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftVH {

        // Listeners are attached once per holder and read the position when the click happens, so
        // they stay correct after the row is recycled. A holder with no position ignores the
        // click.
        val vh = GiftVH(parent)

        vh.itemView.setOnClickListener { view ->
            if (vh.adapterPosition != RecyclerView.NO_POSITION)
                itemClickListener.onItemClick(view, vh.adapterPosition, items[vh.adapterPosition])
        }

        vh.itemView.setOnLongClickListener { view ->
            if (vh.adapterPosition != RecyclerView.NO_POSITION)
                // The long click returns the listener's result, or false when there is no
                // position, so the event is not consumed.
                itemClickListener.onItemLongClick(view, vh.adapterPosition, items[vh.adapterPosition])
            else false
        }

        vh.itemView.btnDonate.setOnClickListener { view ->
            if (vh.adapterPosition != RecyclerView.NO_POSITION)
                // The donate button passes true as its last argument.
                itemClickListener.onItemClickDonate(view, vh.adapterPosition, items[vh.adapterPosition], true)
        }

        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GiftVH, position: Int) {
        // The friend-profile flag is always true here, so the first status table is the one
        // applied to each row.
        holder.bind(items[position], rxEventBus, true, isExpiredEvent, userName, "")
    }

}
