/*
 * Shows an event's gifts as cards in a RecyclerView and then one block listing everyone who
 * donated to any of them. The view type picks the holder: positions before the last bind a
 * MyGiftVH with one Gift and the event-wide flags and strings from the constructor. The last
 * position binds the nested ParticipantsVH with the whole list. Taps, long presses and
 * donate-button presses on gift cards go to the shared ItemClickListenerGift, and taps on a donor
 * post a profile event to the RxEventBus.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.UserProfileEvent
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseParticipantsVH
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerGift

class MyGiftsAdapter(
    val items: MutableList<Gift>,
    itemClickListener: ItemClickListenerGift<Gift>,
    private val rxEventBus: RxEventBus,
    private val isExpiredEvent: Boolean,
    private val userName: String,
    private val endDate: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val itemClickListener: ItemClickListenerGift<Gift>

    init {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Holders are reused across positions, so each handler reads the Gift from
            // adapterPosition when the tap happens instead of capturing it here. getOrNull turns
            // NO_POSITION (-1) into a silent no-op.
            ITEM -> MyGiftVH(parent).apply {
                itemView.setOnClickListener {
                    items.getOrNull(adapterPosition)?.let { item -> itemClickListener.onItemClick(it, adapterPosition, item) }
                }
                itemView.setOnLongClickListener {
                    // If no item is found the long press returns false, so the event is not
                    // consumed.
                    items.getOrNull(adapterPosition)?.let { item -> itemClickListener.onItemLongClick(it, adapterPosition, item) } ?: false
                }
                itemView.findViewById<AppCompatButton>(R.id.btnDonate).setOnClickListener {
                    items.getOrNull(adapterPosition)?.let { item -> itemClickListener.onItemClickDonate(it, adapterPosition, item, false) }
                }
            }
            else -> ParticipantsVH(parent)
        }

    // The last position hosts the participants block
    override fun getItemViewType(position: Int) =
        if (position == items.size - 1) ITEM_PARTICIPANTS else ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatching on holder.itemViewType keeps each cast matched to the holder type created in
        // onCreateViewHolder.
        when (holder.itemViewType) {
             ITEM -> {
                holder as MyGiftVH
                holder.bind(items[position], rxEventBus, false, isExpiredEvent, userName, endDate)
            }
            ITEM_PARTICIPANTS -> {
                 holder as ParticipantsVH
                 holder.bind(items, rxEventBus)
            }
        }
    }

    /**
     * With an empty list the count is 0, so the items.size - 1 check never meets -1. With a single
     * gift, position 0 is already the participants block.
     */
    override fun getItemCount() = items.size

    /**
     * Inside this adapter the name ParticipantsVH means this nested class, not the top-level one
     * used by ParticipantsAdapter.
     */
    class ParticipantsVH(parent: ViewGroup)
        : BaseParticipantsVH<Any>(parent, R.layout.item_participants_view) {

        override fun bind(o: Any, bus: RxEventBus) {
            bind(o as List<Gift>, bus)
        }

        fun bind(gifts: List<Gift>, rxEventBus: RxEventBus) {
            // Example: donations by A and B on one gift and by A on another give [A, B, A]. toSet
            // keeps first-seen order and drops Users equal by User.equals, which yields [A, B].
            val list = mutableListOf<User>()
            gifts.forEach {
                it.donations?.forEach { d -> list.add(d.user) }
            }
            // Distinct donors across all gifts
            val users = list.toSet().toMutableList() as ArrayList<User>
            // A fresh ParticipantsAdapter is built on every bind and replaces whatever a previous
            // bind of this holder attached.
            val adapter = ParticipantsAdapter(users, object : ItemClickListener<User> {
                override fun onItemClick(view: View, pos: Int, item: User) {
                    // Anonymous donors still appear in the list, but tapping them posts nothing.
                    if (!item.isAnonymUser) {
                        rxEventBus.post(UserProfileEvent(item))
                    }
                }
            })
            with(itemView) {
                findViewById<RecyclerView>(R.id.recyclerViewParticipants).adapter = adapter
                // The empty-state text shows only when no gift has any donation.
                findViewById<AppCompatTextView>(R.id.tvNoParticipants).visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        const val ITEM = 1
        const val ITEM_PARTICIPANTS = 2
    }
}
