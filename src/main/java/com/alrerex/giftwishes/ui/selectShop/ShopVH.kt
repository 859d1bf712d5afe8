/*
 * Binds a Store row by loading the store's image into the cover view with rounded corners.
 */
package com.alrerex.giftwishes.ui.selectShop

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Store
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class ShopVH (parent: ViewGroup) : BaseSimpleVH<Store>(parent, R.layout.item_shop_view) {

    override fun bind(item: Store) {
        val cover = itemView.findViewById<AppCompatImageView>(R.id.cover)
        // The corner radius comes from the radius_0 dimension resource, read in pixels through the
        // item view's context on each bind.
        cover.loadRoundCornersImageWithFallback(
            item.image,
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_0)
        )
    }
}
