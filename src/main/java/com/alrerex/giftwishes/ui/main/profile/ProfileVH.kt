package com.alrerex.giftwishes.ui.main.profile

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import kotlinx.android.synthetic.main.item_profile_one_row.view.*

/**
 * One row of the profile and privacy lists: an icon and a title.
 */
class ProfileVH(parent: ViewGroup) : BaseSimpleVH<AItemTextWithIcon>(parent, R.layout.item_profile_one_row) {

    override fun bind(item: AItemTextWithIcon) {
        itemView.ivIcon.setImageResource(item.icon)
        itemView.tvTitle.text = item.title
    }
}
