/*
 * Binds one Gift to a row showing its name, cover image and funding percentage on a disabled seek
 * bar. Each bind copies the constraints captured when the holder was created, moves a guideline to
 * the percentage and places the percentage label beside it. It then applies the set inside a
 * delayed transition so the change animates. The delete button is dimmed unless the gift's status
 * is "Shooting".
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.convertDipToPx
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_event_inner.view.*

class EventsInnerVH(parent: ViewGroup): BaseSimpleVH<Gift>(parent, R.layout.item_event_inner) {

    // Captured once before any bind, so every bind starts from the layout's original constraints
    // instead of those left by a previous row.
    private val defaultSet = ConstraintSet().apply { clone(itemView.constraintLayout) }

    override fun bind(item: Gift) {
        with(item) {

            itemView.tvTitle.text = name
            itemView.seekBar.isEnabled = false
            // toInt truncates, so 57.9 shows as 57%.
            val percentage = totalFundPercentage.toInt()
            itemView.tvPercentage.text = "$percentage%"
            itemView.seekBar.progress = percentage
            itemView.cover.loadRoundCornersImageWithFallback(
                url = photo.url ?: "",
                radius = itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10)
            )
            
            if (status != "Shooting") {
                itemView.btnDelete.isClickable = false
                itemView.btnDelete.alpha = 0.2f
            } else {
                itemView.btnDelete.isClickable = true
                itemView.btnDelete.alpha = 1f
            }

            // Edits are made on a copy of the layout's original constraints and take effect only at
            // applyTo below.
            val constraintSet = ConstraintSet()
            constraintSet.clone(defaultSet)
            // The guideline fraction follows the percentage, so 42 gives 0.42.
            constraintSet.setGuidelinePercent(R.id.seekbarGuideline, percentage.toFloat()/100)
            TransitionManager.beginDelayedTransition(itemView.constraintLayout)

            // Position the percentage label relative to the guideline; near the end it is pulled back inside the bar
            if (10 <= percentage && 94 >= percentage){
                constraintSet.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.END)
            } else if (percentage > 94) {
                // Above 94, for example 97, the guideline stops at 0.9295 and the label's end
                // attaches to the start of percentageGuideline with an 86dp end margin.
                constraintSet.setGuidelinePercent(R.id.seekbarGuideline, 0.9295f)
                constraintSet.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.START)
                val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, convertDipToPx(86f, itemView.resources), 0)
                itemView.tvPercentage.layoutParams = params
            }
            // Below 10 no connect is made, so the label keeps the cloned default constraints.
            constraintSet.applyTo(itemView.constraintLayout)
        }
    }
}
