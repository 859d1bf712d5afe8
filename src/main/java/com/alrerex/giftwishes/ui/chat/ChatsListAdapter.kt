package com.alrerex.giftwishes.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.convertToFormattedString
import com.alrerex.giftwishes.utils.extensions.getLocalCalendar
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.invisible
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.show
import kotlinx.android.synthetic.main.item_chats_list.view.*

class ChatsListAdapter(
    private val chats: List<Conversation>,
    private val selfId: Int,
    itemClicksListener: ItemClickListener<in Conversation>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemClicksListener: ItemClickListener<Conversation> = itemClicksListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ChatsViewHolder.create(parent)
        holder.itemView.setOnClickListener {
            // adapterPosition is -1 while a row is being removed or not yet laid out. The bounds
            // check keeps a late click from indexing a stale or missing item.
            if (holder.adapterPosition >= 0 && chats.size - 1 >= holder.adapterPosition) {
                itemClicksListener.onItemClick(it, holder.adapterPosition, chats[holder.adapterPosition])
            }
        }
        return holder
    }

    override fun getItemCount() = chats.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chat = chats[position]
        (holder as ChatsViewHolder).bind(chat, selfId)
    }

    class ChatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * True while no typing timer is running on this holder, so a rebind during the 4 s window
         * does not start a second timer.
         */
        private var ended: Boolean = true

        fun bind(conversation: Conversation, selfId: Int) = with(itemView) {
            // With no avatar the image is left unchanged; a null url is passed as an empty string.
            conversation.user.avatar?.apply {
                ivAvatar.loadRoundCornersImageWithFallback(
                    url ?: "",
                    context.resources.getDimensionPixelSize(R.dimen.radius_4)
                )
            }
            tvUserName.text = conversation.user.fullName()
            // The first message is taken as the latest, matching the ordering the comparator
            // relies on.
            val lastMessage = conversation.messages.firstOrNull()
            if (lastMessage != null) {
                val text =
                    when {
                        // `when` takes the first match, so a donation wins over an event if both
                        // are set.
                        lastMessage.donationMessage != null -> {
                            lastMessage.donationMessage!!.run {
                                if (lastMessage.authorId == selfId) {
                                    "You made a donation to ${conversation.user.fullName()}'s gift $giftName"
                                } else {
                                    "Made a new donate to your gift $giftName"
                                }
                            }
                        }
                        lastMessage.eventMessage != null -> {
                            lastMessage.eventMessage!!.run {
                                "Event: $title" + "\n" + description
                            }
                        }
                        else -> {
                            lastMessage.text
                        }
                    }
                tvUserMessage.text = if (lastMessage.authorId == selfId) {
                    "You: $text"
                } else {
                    "${conversation.user.firstName}: $text"
                }
                val time = lastMessage.createdAt.getLocalCalendar()
                tvMessageTime.text = time.time.convertToFormattedString()
            } else {
                tvUserMessage.text = ""
            }
            // Text is only set for a positive count; updateState hides the counter otherwise, so
            // old text is never visible.
            if (conversation.unreadMessages > 0) {
                tvMessageCounter.text = conversation.unreadMessages.toString()
            }
            updateState(conversation.unreadMessages > 0)

            if (conversation.isTyping && ended) {
                typingView.apply {
                    ended = false
                    show()
                    itemView.tvUserMessage.invisible()
                    postDelayed({
                        hide()
                        itemView.tvUserMessage.show()
                        ended = true
                        // Clearing the flag on the model keeps a later rebind from showing the
                        // indicator again.
                        conversation.isTyping = false
                    }, 4000)
                }
            }
        }

        private fun updateState(show: Boolean) {
            itemView.tvMessageCounter.visibility = if (show) View.VISIBLE else View.GONE
        }

        companion object {
            fun create(parent: ViewGroup?): ChatsViewHolder {
                val view = LayoutInflater.from(parent?.context)
                        .inflate(
                                R.layout.item_chats_list,
                                parent,
                                false
                        )
                return ChatsViewHolder(view)
            }
        }
    }
}
