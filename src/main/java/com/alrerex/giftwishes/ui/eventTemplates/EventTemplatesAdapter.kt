/*
 * Shows the event templates. The last position always gets the add-your-own layout.
 * getItemViewType marks that position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts by view type. Click listeners are set once per holder at creation and
 * read adapterPosition at tap time, so recycled holders report their current row.
 */
package com.alrerex.giftwishes.ui.eventTemplates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEventTemplate
import com.alrerex.giftwishes.utils.extensions.loadImage
import kotlinx.android.synthetic.main.item_event_templates.view.*

class EventTemplatesAdapter(private val items: List<EventTemplate>, private val itemClicksListener: ItemClickListenerEventTemplate<EventTemplate>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    override fun getItemCount(): Int {
        return items.size
    }

    private fun setOnClickListeners(holder: RecyclerView.ViewHolder){
        holder.itemView.setOnClickListener {
            // A holder can be clicked while its row is being removed or laid out. It then has no
            // position, and indexing items would fail.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The add-own flag uses the same rule as getItemViewType. With 4 items, positions 0–2
            // are templates and position 3 passes true, along with items[3].
            itemClicksListener.onItemClick(it, holder.adapterPosition, items[holder.adapterPosition], holder.adapterPosition == items.size - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_TEMPLATE's ordinal gets the add-own holder.
        return if (viewType == EventTemplateType.TYPE_TEMPLATE.ordinal) TemplateEventVH.create(parent).also { setOnClickListeners(it) }
        else TemplateAddYourEventVH.create(parent).also { setOnClickListeners(it) }
    }

    // The last item is always the "add your own event" entry
    override fun getItemViewType(position: Int): Int {
        // With one item, that item is shown as the add-own row. An empty list has no positions, so
        // no row appears.
        return if (position == items.size - 1) EventTemplateType.TYPE_ADD_OWN.ordinal
        else EventTemplateType.TYPE_TEMPLATE.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // These casts hold only because onCreateViewHolder creates the holder class that
            // matches each view type.
            EventTemplateType.TYPE_TEMPLATE.ordinal -> (holder as TemplateEventVH).bind(items[position])
            EventTemplateType.TYPE_ADD_OWN.ordinal -> (holder as TemplateAddYourEventVH).bind(items[position])
        }
    }


    class TemplateEventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * attachToRoot is false because RecyclerView attaches item views itself. The parent is
             * still passed so layout params are applied.
             */
            fun create(parent: ViewGroup?) = TemplateEventVH(LayoutInflater.from(parent?.context).inflate(R.layout.item_event_templates, parent, false))
        }

        fun bind(item: EventTemplate) {
            itemView.tvTitle.text = item.title
            // A null thumbnail URL is replaced with an empty string before calling loadImage.
            itemView.ivCover.loadImage(item.photo.thumb.url ?: "")
        }
    }


    class TemplateAddYourEventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup?) = TemplateAddYourEventVH(LayoutInflater.from(parent?.context).inflate(R.layout.item_event_templates_add_own, parent, false))
        }

        fun bind(item: Any){

        }
    }
}
