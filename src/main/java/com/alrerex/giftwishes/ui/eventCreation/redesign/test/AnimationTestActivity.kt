/*
 * Shows a test screen where tapping the floating button makes a view visible and slides it to the
 * top-left corner of its parent over two seconds. The companion function starts the screen from
 * any context.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign.test

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alrerex.giftwishes.R
import kotlinx.android.synthetic.main.activity_animation_test.*

class AnimationTestActivity : AppCompatActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AnimationTestActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation_test)

        fab.setOnClickListener {
            findViewById<View>(R.id.view).visibility = View.VISIBLE
            // Only end values are given, so the animator reads the view's current X and Y as start
            // values. Once the view sits at 0,0, later taps start and end there and nothing moves.
            val pvhX = PropertyValuesHolder.ofFloat(View.X, 0f)
            val pvhY = PropertyValuesHolder.ofFloat(View.Y, 0f)
            val animator = ObjectAnimator.ofPropertyValuesHolder(findViewById<View>(R.id.view), pvhX, pvhY)
            // Duration is in milliseconds.
            animator.duration = 2000
            animator.start()
        }
    }

}
