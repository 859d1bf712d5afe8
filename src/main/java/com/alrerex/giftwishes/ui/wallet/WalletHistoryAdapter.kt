/*
 * Binds each WalletHistory item to a WalletHistoryVH built for the parent. The list is held by
 * reference, so whoever changes it must notify the adapter.
 */
package com.alrerex.giftwishes.ui.wallet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.WalletHistory

class WalletHistoryAdapter(private val items: List<WalletHistory>) : RecyclerView.Adapter<WalletHistoryVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletHistoryVH = WalletHistoryVH(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: WalletHistoryVH, position: Int) {
        holder.bind(items[position])
    }
}
