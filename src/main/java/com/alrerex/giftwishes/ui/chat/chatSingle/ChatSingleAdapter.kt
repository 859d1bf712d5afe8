/*
 * Renders one conversation as a RecyclerView list, picking one of seven row layouts for each
 * entry. getItemViewType classifies each entry by its runtime subtype and by whether its message
 * carries a donation or event payload, and returns a MessageType ordinal. onCreateViewHolder maps
 * that ordinal to a nested holder class and attaches click listeners; onBindViewHolder casts the
 * holder back by the same ordinal and fills it. The message list and the avatar and name strings
 * are fixed at construction and shared by every bind.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerChat
import com.alrerex.giftwishes.utils.extensions.getLocalCalendar
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Outgoing rows get selfAvatar and incoming rows get userPhoto; userName is used only by the
 * outgoing donate card.
 */
class ChatSingleAdapter(
    private val messages: List<ChatMessage>,
    private val selfAvatar: String,
    private val userPhoto: String,
    private val userName: String,
    private val itemClicksListener: ItemClickListenerChat<ChatMessage>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = messages.size

    /**
     * Listeners are attached once per holder at creation time, but holders are recycled across
     * positions, so each lambda reads adapterPosition only when it fires. It returns early on
     * NO_POSITION, which occurs while a row is being removed or an update is pending layout;
     * indexing messages with it (-1) would throw. The long-click lambda returns true on both
     * paths, so the event is consumed and no ordinary click follows it.
     */
    private fun setOnClickListeners(holder: ViewHolder) {
        holder.itemView.setOnLongClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            itemClicksListener.onItemLongClick(it, holder.adapterPosition, messages[holder.adapterPosition], true)
            true
        }

        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClicksListener.onItemClick(it, holder.adapterPosition, messages[holder.adapterPosition])
        }

        // These nullable lookups return null in layouts that lack the id, so each avatar listener
        // is attached only where that view exists. All three avatar ids route to the same
        // onAvatarClick callback.
        holder.itemView.findViewById<AppCompatImageView?>(R.id.incomingAvatar)?.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClicksListener.onAvatarClick(it, holder.adapterPosition, messages[holder.adapterPosition])
        }

        holder.itemView.findViewById<AppCompatImageView?>(R.id.incomingAvatarDonate)?.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClicksListener.onAvatarClick(it, holder.adapterPosition, messages[holder.adapterPosition])
        }

        holder.itemView.findViewById<AppCompatImageView?>(R.id.incomingAvatarEvent)?.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClicksListener.onAvatarClick(it, holder.adapterPosition, messages[holder.adapterPosition])
        }
    }

    /**
     * viewType is an ordinal produced by getItemViewType, so these branches must stay in step with
     * that enum. TYPE_DATE and any unmatched value fall into else and get a date holder with no
     * click listeners attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            MessageType.TYPE_OUTGOING.ordinal -> {
                OutgoingVH.create(parent).also { setOnClickListeners(it) }
            }

            MessageType.TYPE_INCOMING.ordinal -> {
                IncomingVH.create(parent).also { setOnClickListeners(it) }
            }

            MessageType.TYPE_INCOMING_DONATE_CARD.ordinal -> {
                DonateCardIncomingVH.create(parent).also { setOnClickListeners(it) }
            }

            MessageType.TYPE_OUTGOING_DONATE_CARD.ordinal -> {
                DonateCardOutgoingVH.create(parent).also { setOnClickListeners(it) }
            }

            MessageType.TYPE_INCOMING_EVENT.ordinal -> {
                EventIncomingVH.create(parent).also { setOnClickListeners(it) }
            }

            MessageType.TYPE_OUTGOING_EVENT.ordinal -> {
                EventOutgoingVH.create(parent).also { setOnClickListeners(it) }
            }

            else -> {
                ChatsDateViewHolder.create(parent)
            }
        }
        return holder
    }

    /**
     * Donation is checked before event, so a message that carries both payloads becomes a donate
     * card. For example, an IncomingMessage with both donationMessage and eventMessage non-null
     * yields TYPE_INCOMING_DONATE_CARD. An entry that is none of the three subtypes is treated as
     * a date row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messages[position]) {
            is MessageDate -> MessageType.TYPE_DATE.ordinal
            is IncomingMessage -> {
                if (messages[position].message.donationMessage != null) {
                    MessageType.TYPE_INCOMING_DONATE_CARD.ordinal
                } else if (messages[position].message.eventMessage != null) {
                    MessageType.TYPE_INCOMING_EVENT.ordinal
                } else {
                    MessageType.TYPE_INCOMING.ordinal
                }
            }
            is OutgoingMessage -> {
                if (messages[position].message.donationMessage != null) {
                    MessageType.TYPE_OUTGOING_DONATE_CARD.ordinal
                } else if (messages[position].message.eventMessage != null) {
                    MessageType.TYPE_OUTGOING_EVENT.ordinal
                } else {
                    MessageType.TYPE_OUTGOING.ordinal
                }
            }
            else -> MessageType.TYPE_DATE.ordinal
        }
    }

    /**
     * holder.itemViewType is the value RecyclerView took from getItemViewType when it created this
     * holder, so each cast matches the class built in onCreateViewHolder. A type with no branch
     * here binds nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            MessageType.TYPE_DATE.ordinal -> {
                (holder as ChatsDateViewHolder)
                    .bind(messages[position])
            }

            MessageType.TYPE_OUTGOING.ordinal -> {
                (holder as OutgoingVH)
                    .bind(messages[position], selfAvatar)
            }

            MessageType.TYPE_INCOMING.ordinal -> {
                (holder as IncomingVH)
                    .bind(messages[position], userPhoto)
            }

            MessageType.TYPE_INCOMING_DONATE_CARD.ordinal -> {
                (holder as DonateCardIncomingVH)
                    .bind(messages[position], userPhoto)
            }

            // selfAvatar is passed as this holder's third argument, so the outgoing card shows the
            // local user's avatar.
            MessageType.TYPE_OUTGOING_DONATE_CARD.ordinal -> {
                (holder as DonateCardOutgoingVH)
                    .bind(messages[position], userName, selfAvatar)
            }

            MessageType.TYPE_INCOMING_EVENT.ordinal -> {
                (holder as EventIncomingVH)
                    .bind(messages[position], userPhoto)
            }

            MessageType.TYPE_OUTGOING_EVENT.ordinal -> {
                (holder as EventOutgoingVH)
                    .bind(messages[position], selfAvatar)
            }
        }
    }

    class IncomingVH(itemView: View): ViewHolder(itemView) {

        /**
         * Views are looked up with findViewById on every bind rather than being cached in the
         * holder.
         */
        fun bind(message: ChatMessage, userPhoto: String) {
            itemView.findViewById<EmojiTextView>(R.id.incomingMessage)
                .text = message.message.text

            val incomingAvatar = itemView.findViewById<AppCompatImageView>(R.id.incomingAvatar)
            // The corner radius comes from a dimension resource converted to whole pixels, so it
            // scales with screen density.
            incomingAvatar.loadRoundCornersImageWithFallback(
                url = userPhoto,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )
        }

        companion object {
            /**
             * attachToRoot is false because RecyclerView attaches the row itself. Passing parent
             * still lets the root's layout params be resolved.
             */
            fun create(parent: ViewGroup?) = IncomingVH(
                LayoutInflater.from(parent?.context).inflate(
                R.layout.item_chat_incoming, parent, false))
        }

    }

    class OutgoingVH(itemView: View): ViewHolder(itemView) {

        fun bind(message: ChatMessage, selfAvatar: String) {
            itemView.findViewById<EmojiTextView>(R.id.outgoingMessage).text = message.message.text

            val outgoingAvatar = itemView.findViewById<AppCompatImageView>(R.id.outgoingAvatar)
            outgoingAvatar.loadRoundCornersImageWithFallback(
                url = selfAvatar,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )
        }

        companion object {
            fun create(parent: ViewGroup?) = OutgoingVH(
                LayoutInflater.from(parent?.context).inflate(
                R.layout.item_chat_outgoing, parent, false))
        }

    }

    class ChatsDateViewHolder(itemView: View): ViewHolder(itemView) {

        fun bind(message: ChatMessage) {
            // getLocalCalendar converts createdAt before formatting. The pattern gives an
            // abbreviated month, a two-digit day and a four-digit year, in the device's default
            // locale.
            val cal = message.message.createdAt.getLocalCalendar()
            // A new SimpleDateFormat is created on each bind, so no formatter instance is shared
            // between binds.
            val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            itemView.findViewById<AppCompatTextView>(R.id.tvDate).text = dateFormat.format(cal.time)
        }

        companion object {
            fun create(parent: ViewGroup?) = ChatsDateViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_chat_date, parent, false))
        }

    }

    class DonateCardIncomingVH(itemView: View): ViewHolder(itemView) {

        fun bind(donateCardMessage: ChatMessage, userPhoto: String) {
            // A missing donation payload leaves the gift name empty.
            itemView.findViewById<EmojiTextView>(R.id.tvGiftNameIncoming)
                .text = donateCardMessage.message.donationMessage?.giftName ?: ""
            // The amount is converted with toInt() and suffixed with " USD". The result is
            // appended straight after the localized amount label; this code adds no separator
            // between them.
            itemView.findViewById<EmojiTextView>(R.id.tvAmountIncoming)
                .text = string(itemView.context, R.string.amount) + donateCardMessage
                .message.donationMessage?.let { "${it.amount.toInt()} USD" }
            itemView.findViewById<EmojiTextView>(R.id.tvDonationMessageIncoming)
                .text = donateCardMessage.message.text

            val giftImage = itemView.findViewById<AppCompatImageView>(R.id.giftImageIncoming)
            // centerCrop fills the image bounds. The incoming card uses radius_8 here, while the
            // outgoing card uses radius_16.
            giftImage.loadRoundCornersImageWithFallback(
                url = donateCardMessage.message.donationMessage?.giftPhoto ?: "",
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8),
                centerCrop = true
            )

            // incomingAvatarDonate is one of the ids that setOnClickListeners wires to
            // onAvatarClick, so this avatar is clickable.
            val incomingAvatar = itemView.findViewById<AppCompatImageView>(R.id.incomingAvatarDonate)
            incomingAvatar.loadRoundCornersImageWithFallback(
                url = userPhoto,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )
        }

        companion object {
            fun create(parent: ViewGroup?) = DonateCardIncomingVH(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_chat_donate_card_incoming, parent, false))
        }

    }

    class DonateCardOutgoingVH(itemView: View): ViewHolder(itemView) {

        /**
         * Mirrors the incoming card, adds a "by" label followed by userName, and loads the avatar
         * from the third argument.
         */
        fun bind(donateCardMessage: ChatMessage, userName: String, userPhoto: String) {
            itemView.findViewById<EmojiTextView>(R.id.tvGiftNameOutgoing)
                .text = donateCardMessage.message.donationMessage?.giftName ?: ""
            itemView.findViewById<EmojiTextView>(R.id.tvDonationByOutgoing)
                .text = string(itemView.context, R.string.by) + userName
            itemView.findViewById<EmojiTextView>(R.id.tvAmountOutgoing)
                .text = string(itemView.context, R.string.amount) + donateCardMessage
                .message.donationMessage?.let { "${it.amount.toInt()} USD" }
            itemView.findViewById<EmojiTextView>(R.id.tvDonationMessageOutgoing)
                .text = donateCardMessage.message.text

            // donateOutgoingAvatar is not among the ids in setOnClickListeners, so it gets no
            // avatar click of its own.
            val outgoingAvatar =
                itemView.findViewById<AppCompatImageView>(R.id.donateOutgoingAvatar)
            outgoingAvatar.loadRoundCornersImageWithFallback(
                url = userPhoto,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )

            val giftImage = itemView.findViewById<AppCompatImageView>(R.id.giftImageOutgoing)
            giftImage.loadRoundCornersImageWithFallback(
                url = donateCardMessage.message.donationMessage?.giftPhoto ?: "",
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_16),
                centerCrop = true
            )
        }

        companion object {
            fun create(parent: ViewGroup?) = DonateCardOutgoingVH(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_chat_donate_card_outgoing, parent, false))
        }

    }

    class EventIncomingVH(itemView: View): ViewHolder(itemView) {

        fun bind(chatMessage: ChatMessage, userPhoto: String) {
            // userFullName and title may be null when the event payload is missing; a TextView
            // shows a null text as empty.
            itemView.findViewById<EmojiTextView>(R.id.tvEventOwnerNameIncoming).text =
                chatMessage.message.eventMessage?.userFullName
            itemView.findViewById<EmojiTextView>(R.id.tvEventNameIncoming).text =
                chatMessage.message.eventMessage?.title
            // endDate keeps only the part before "T", with dashes turned into slashes:
            // "YYYY-MM-DDThh:mm:ss" becomes "YYYY/MM/DD". A value with no "T" is kept whole. A
            // null endDate leaves only the label and a space.
            itemView.findViewById<EmojiTextView>(R.id.tvEventExpireDateIncoming).text =
                string(itemView.context, R.string.expiry) + " " + (chatMessage.message.eventMessage
                    ?.endDate?.substringBefore("T")?.replace("-", "/") ?: "")

            // incomingAvatarEvent is wired to onAvatarClick in setOnClickListeners.
            val incomingAvatar = itemView.findViewById<AppCompatImageView>(R.id.incomingAvatarEvent)
            incomingAvatar.loadRoundCornersImageWithFallback(
                url = userPhoto,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )

            // Event images use radius_10 with centerCrop, in both directions.
            val eventImageIncoming = itemView.findViewById<AppCompatImageView>(R.id.eventImageIncoming)
            eventImageIncoming.loadRoundCornersImageWithFallback(
                url = chatMessage.message.eventMessage?.photo ?: "",
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10),
                centerCrop = true
            )
        }

        companion object {
            fun create(parent: ViewGroup?) = EventIncomingVH(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_chat_event_incoming, parent, false))
        }

    }

    class EventOutgoingVH(itemView: View): ViewHolder(itemView) {

        /**
         * Same layout logic as EventIncomingVH, but with the outgoing view ids and selfAvatar.
         */
        fun bind(chatMessage: ChatMessage, selfAvatar: String) {
            itemView.findViewById<EmojiTextView>(R.id.tvEventOwnerNameOutgoing).text =
                chatMessage.message.eventMessage?.userFullName
            itemView.findViewById<EmojiTextView>(R.id.tvEventNameOutgoing).text =
                chatMessage.message.eventMessage?.title
            itemView.findViewById<EmojiTextView>(R.id.tvEventExpireDateOutgoing).text =
                string(itemView.context, R.string.expiry) + " " + (chatMessage.message.eventMessage
                    ?.endDate?.substringBefore("T")?.replace("-", "/") ?: "")

            val eventImageOutgoing = itemView.findViewById<AppCompatImageView>(R.id.eventImageOutgoing)
            eventImageOutgoing.loadRoundCornersImageWithFallback(
                url = chatMessage.message.eventMessage?.photo ?: "",
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10),
                centerCrop = true
            )

            // eventOutgoingAvatar has no listener in setOnClickListeners, so only the whole-row
            // click and long click apply here.
            val outgoingAvatar =
                itemView.findViewById<AppCompatImageView>(R.id.eventOutgoingAvatar)
            outgoingAvatar.loadRoundCornersImageWithFallback(
                url = selfAvatar,
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
            )
        }

        companion object {
            /**
             * Inflates the outgoing event layout with the same non-attaching pattern as the other
             * holders.
             */
            fun create(parent: ViewGroup?) = EventOutgoingVH(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.item_chat_event_outgoing, parent, false))
        }

    }

}
