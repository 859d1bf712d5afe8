/*
 * Shows one help entry with an answer that starts hidden and toggles on tap.
 */
package com.alrerex.giftwishes.ui.help

import android.view.View
import android.view.ViewGroup

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show

import kotlinx.android.synthetic.main.item_help.view.*

class HelpVH(parent: ViewGroup) : BaseSimpleVH<Help>(parent, R.layout.item_help) {

    override fun bind(item: Help) {
        itemView.title.text = item.title
        itemView.subTitle.text = item.subTitle
        // Reset on each bind because holders are recycled; an expanded row collapses after it
        // scrolls away and back.
        itemView.subTitle.hide()

        // Replaces HelpAdapter's listener from onCreateViewHolder, so taps toggle the answer
        // rather than reach ItemClickListener.
        itemView.setOnClickListener {
            if (itemView.subTitle.visibility == View.VISIBLE)
                itemView.subTitle.hide()
            else
                itemView.subTitle.show()
        }
    }
}
