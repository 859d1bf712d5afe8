/*
 * Generic RecyclerView adapter that builds every row through the supplied factory, binds the item
 * at each position and, when a click callback is given, routes row clicks back with that item. The
 * list is swapped whole through setData, and every bind reads from it.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CommonRecyclerAdapter<T>(
    private val viewHolderFactory: (ViewGroup) -> CommonViewHolder<in T>,
    private var onItemClick: ((T) -> Unit)? = null
) : RecyclerView.Adapter<CommonViewHolder<in T>>() {

    private var items: List<T>? = null

    /**
     * Passing null is allowed and makes getItemCount return 0; every call redraws the whole list,
     * with no per-item change events.
     */
    fun setData(items: List<T>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder<in T> {
        return viewHolderFactory.invoke(parent)
    }

    override fun onBindViewHolder(holder: CommonViewHolder<in T>, position: Int) {
        val item = items?.get(position)
        // The cast is unchecked, so a list that holds nulls hands null to bindItem.
        holder.bindItem(item as T)
        // The listener is set again on each bind, so a recycled holder's click always reports the
        // item it shows now.
        onItemClick?.let { listener ->
            holder.rootView.setOnClickListener {
                listener.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
