/*
 * Inflates view_typing and starts an endless scale pulse on view1, view2 and view3, staggered by
 * start delays of 200, 400 and 600 ms. Each pulse is a chain of 200 ms ViewPropertyAnimator halves
 * that restart from their end listener, so the loop has no stop condition.
 */
package com.alrerex.giftwishes.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrerex.giftwishes.R
import kotlinx.android.synthetic.main.view_typing.view.*

class UserTypingView(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {
    init {
        View.inflate(context, R.layout.view_typing, this)
        anim(view1, delay = 200)
        anim(view2, delay = 400)
        anim(view3, delay = 600)
    }

    // Pulses the view up and back down, restarting itself when each half ends
    private fun anim(target: View, forward: Boolean = true, delay: Long = 0) {
        target.animate()
            .setDuration(200)
            .setStartDelay(delay)
            .scaleX(if (forward) 1.4f else 1f)
            .scaleY(if (!forward) 1f else 1.4f)
            .setInterpolator(LinearInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The shrink half starts as soon as the grow half ends, and the next grow
                    // waits 400 ms. That gives an 800 ms cycle (200 + 200 + 400) and keeps the
                    // three views 200 ms apart.
                    anim(target, !forward, if (forward) 0 else 400)
                }
            })
            .start()
    }
}
