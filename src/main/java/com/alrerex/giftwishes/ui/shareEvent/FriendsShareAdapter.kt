/*
 * Lists users with a send button on each row. A press tells the listener and marks that user as
 * sent. The button then stays disabled and shows the sent text, even after its row is recycled and
 * bound again.
 */
package com.alrerex.giftwishes.ui.shareEvent

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class FriendsShareAdapter(
    private var items: List<User>,
    itemClickListener: ItemClickListener<User>
): RecyclerView.Adapter<ShareFriendsVH>() {

    private val itemClickListener: ItemClickListener<User> = itemClickListener

    private val sentUsers = mutableSetOf<User>()
    /**
     * The button's own text from the layout, taken from the first holder created, so that
     * rebinding can restore it for users not yet sent.
     */
    private var sendText: CharSequence? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareFriendsVH {
        val vh = ShareFriendsVH(parent)
        val btnSend = vh.itemView.findViewById<AppCompatButton>(R.id.btnSend)
        if (sendText == null) sendText = btnSend.text
        btnSend.onRxClick {
            itemClickListener.onItemClick(it, vh.adapterPosition, items[vh.adapterPosition])
            // The user is kept in the set because holders are reused; the button changes below
            // last only until the view is bound to another row.
            sentUsers.add(items[vh.adapterPosition])
            btnSend.isEnabled = false
            btnSend.text = btnSend.context.resources.getString(R.string.sent)
        }
        return vh
    }

    override fun onBindViewHolder(holder: ShareFriendsVH, position: Int) {
        holder.bind(items[position])
        val btnSend = holder.itemView.findViewById<AppCompatButton>(R.id.btnSend)
        // Membership follows the User type's equality.
        val sent = items[position] in sentUsers
        btnSend.isEnabled = !sent
        btnSend.text = if (sent) btnSend.context.resources.getString(R.string.sent) else sendText
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
