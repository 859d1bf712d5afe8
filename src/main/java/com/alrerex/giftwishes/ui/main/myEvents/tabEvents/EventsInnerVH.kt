/*
 * Binds one gift row: the title, a disabled seek bar and a label that both show the whole-number
 * funding percentage, and a cover with rounded corners. Each bind rebuilds the constraints from a
 * snapshot of the layout, moves a guideline to the percentage, picks where the label attaches, and
 * animates the change.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.convertDipToPx
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_event_choose_gift.view.*

class EventsInnerVH(parent: ViewGroup) : BaseSimpleVH<Gift>(parent, R.layout.item_event_choose_gift) {

    // This snapshot of the inflated layout's constraints is taken once, so each bind starts from
    // it and not from constraints an earlier item left on a reused holder.
    private val defaultSet = ConstraintSet().apply { clone(itemView.constraintLayout) }

    override fun bind(item: Gift) {
        itemView.tvTitle.text = item.name
        itemView.seekBar.isEnabled = false

        // toInt truncates, so 57.8 becomes 57, which puts the guideline at 0.57 below.
        val percentage = item.totalFundPercentage.toInt()

        itemView.tvPercentage.text = "$percentage%"
        itemView.seekBar.progress = percentage

        itemView.cover.loadRoundCornersImageWithFallback(item.photo.url ?: "", itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10))

        val set = ConstraintSet().apply {
            clone(defaultSet)
            setGuidelinePercent(R.id.seekBarGuideline, percentage / 100f)
        }
        // This is started before applyTo, so the constraint change is animated.
        TransitionManager.beginDelayedTransition(itemView.constraintLayout)

        when {
            // From 10 to 94 the label ends on the guideline; below 10 it keeps the layout's
            // original constraints.
            percentage in 10..94 -> set.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.END)
            // Above 94 the guideline is capped near the end, and the label moves to the start side
            // of percentageGuideline with an 86dp end margin.
            percentage > 94 -> {
                set.setGuidelinePercent(R.id.seekBarGuideline, 0.9295f)
                set.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.START)
                val lp = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(0, 0, 86f.convertDipToPx(itemView.resources), 0)
                itemView.tvPercentage.layoutParams = lp
            }
        }

        set.applyTo(itemView.constraintLayout)
    }

}
