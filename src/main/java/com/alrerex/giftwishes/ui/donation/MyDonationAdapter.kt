/*
 * RecyclerView adapter over a fixed donation list that passes each tap to an ItemClickListener
 * with the tapped view, its position and the donation.
 */
package com.alrerex.giftwishes.ui.donation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class MyDonationAdapter (private val items: List<Donation>,
                         private val itemClickListener: ItemClickListener<Donation>)
    : RecyclerView.Adapter<MyDonationVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDonationVH {
        val vh = MyDonationVH(parent)
        vh.itemView.onRxClick {
            // The position is read at click time, not bind time, so it follows moved rows;
            // NO_POSITION, as during a removal, skips the callback.
            val pos = vh.adapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClickListener.onItemClick(it, pos, items[pos])
        }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyDonationVH, position: Int) = holder.bind(items[position])

}
